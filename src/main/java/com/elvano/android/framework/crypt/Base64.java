package com.elvano.android.framework.crypt;

/**
 * SDK 统一的 Base64 编解码（不换行）；其他 Base64 工具都调用这里
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * 解码，带不带换行都可以
     *
     * @throws IllegalArgumentException 不是 Base64 文本时
     */
    public static byte[] decode(String text) {
        // android.util.Base64 跳过非法字符而不报错，这里先检查
        if (!text.replaceAll("\\s", "").matches("([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?")) {
            throw new IllegalArgumentException("bad base-64");
        }
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
