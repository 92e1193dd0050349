/*
 * Operator-package callback for a login verification: result code and message.
 */
package com.selnovel.operator.framework.platform;

/**
 * 登录校验回调
 */
public interface IVerifyCallBack {
    void callBack(int code, String msg);
}
