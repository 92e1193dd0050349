package com.elvano.bcore.utils;

import com.elvano.android.framework.crypt.Base64;

import java.nio.charset.Charset;

/**
 * 字符串 Base64 编解码（UTF-8），如登录 token 与 osdk_ticket
 */
public class EncryptUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String toBase64fromString(String text) {
        return Base64.encode(text.getBytes(UTF_8));
    }

    /**
     * 解码 Base64 文本（带不带换行都可以）
     *
     * @return UTF-8 字符串；null 或不是 Base64 时为 null
     */
    public static String deBase64fromString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
