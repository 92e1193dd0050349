/*
 * Plugin-facing string helper whose Base64 encoding is delegated to bcore's EncryptUtils.
 */
package com.selnovel.framework.util;

import com.elvano.bcore.utils.EncryptUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * UTF-8 字符串转 Base64
     */
    public static String toBase64fromString(String str) {
        return EncryptUtils.toBase64fromString(str);
    }
}
