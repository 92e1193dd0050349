/*
 * Integer result codes for plugin callbacks; SUCCESS is 1 and every failure code here is negative.
 */
package com.selnovel.framework;

/**
 * 渠道回调返回码，只有 SUCCESS 表示成功
 */
public class ErrorCode {
    public static final int SUCCESS = 1;
    public static final int LOGIN_FAILED = -10301;
    public static final int PAY_FAILED = -10304;
    public static final int PAY_END = -10306;
    public static final int PAY_ERROR = -10307;
}
