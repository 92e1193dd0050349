/*
 * Base64-encodes bytes without line breaks by delegating to the SDK's crypt Base64 class.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.crypt.Base64;

/**
 * 加密工具
 */
public class CryptUtils {

    public static String base64Encode(byte[] data) {
        return Base64.encode(data);
    }
}
