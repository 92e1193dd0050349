package com.elvano.h5sdklib.view;

/**
 * H5页面请求购买时的回调；拿到订单id后调用 H5SDK.getOrderIdSuccess 通知页面
 */
public interface H5SDKPayCallBack {
    /**
     * @param json 页面传来的购买参数
     */
    void onPay(String json);
}
