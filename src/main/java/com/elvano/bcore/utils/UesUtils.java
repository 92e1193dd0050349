package com.elvano.bcore.utils;

import com.elvano.android.framework.crypt.Base64;
import com.elvano.bcore.base.BCoreLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 登录 token 的 RSA 加密
 */
public class UesUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Base64 的 X.509 公钥
     *
     * @return 公钥；文本不是有效公钥时为 null
     */
    public static PublicKey getPublicKeyFromBase64String(String key) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
        } catch (Exception e) {
            BCoreLog.e("bad public key: " + e);
            return null;
        }
    }

    /**
     * 用公钥加密 data 中从 offset 起 length 个字节（RSA-2048 时一段最多 245 字节）
     */
    public static byte[] encryptRSAEx(byte[] data, int offset, int length, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data, offset, length);
    }
}
