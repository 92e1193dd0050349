/*
 * A checked exception for failed requests, built either from a message or by wrapping a cause such
 * as an IOException.
 */
package com.elvano.android.framework.exception;

/**
 * 网络请求失败：连不上、读写出错或服务器返回错误状态
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
