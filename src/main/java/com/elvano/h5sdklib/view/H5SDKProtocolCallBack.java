package com.elvano.h5sdklib.view;

/**
 * H5页面发来通用协议消息时的回调；结果用 H5SDK.commonProtocolCallback 回传页面
 */
public interface H5SDKProtocolCallBack {
    /**
     * @param json 页面传来的协议内容
     */
    void onProtocol(String json);
}
