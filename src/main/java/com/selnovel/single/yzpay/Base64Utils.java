/*
 * A single encode method that, like StringUtil.toBase64fromString, delegates to EncryptUtils.
 */
package com.selnovel.single.yzpay;

import com.elvano.bcore.utils.EncryptUtils;

/**
 * 登录授权码的 Base64 编码，与 EncryptUtils.deBase64fromString 对应
 */
public class Base64Utils {

    public static String encode(String str) {
        return EncryptUtils.toBase64fromString(str);
    }
}
