package com.elvano.bcore.utils;

import com.elvano.android.framework.crypt.Base64;

/**
 * 登录 token 用的 Base64 编码
 */
public class UesBase64 {

    public static String encode(byte[] data) {
        return Base64.encode(data);
    }
}
