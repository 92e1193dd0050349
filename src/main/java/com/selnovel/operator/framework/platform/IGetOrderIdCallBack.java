/*
 * Operator-package callback for an order-id request: code, message and order id.
 */
package com.selnovel.operator.framework.platform;

/**
 * 获取订单号回调
 */
public interface IGetOrderIdCallBack {
    void callBack(int code, String msg, String orderId);
}
