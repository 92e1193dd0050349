package com.selnovel.demo.platform.sdk;

/**
 * 母包支付界面结果回调
 */
public interface IPlugPayCallBack {
    /**
     * @param code 1 支付成功，其他为失败或取消
     * @param msg  结果信息
     */
    void onFinish(int code, String msg);
}
