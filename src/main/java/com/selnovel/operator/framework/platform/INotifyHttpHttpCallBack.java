/*
 * Operator-package callback for a payment notification: result code and message.
 */
package com.selnovel.operator.framework.platform;

/**
 * 支付通知回调
 */
public interface INotifyHttpHttpCallBack {
    void callBack(int code, String msg);
}
