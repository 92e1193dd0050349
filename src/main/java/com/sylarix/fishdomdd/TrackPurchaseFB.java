/*
 * Supplies advertiser details for purchase tracking. These are the package name, a
 * tracking-enabled flag that is always false, and an advertiser id. The id is the SHA-1 hex of the
 * secure Android ID followed by the FacebookAppID constant.
 */
package com.sylarix.fishdomdd;

import com.sylarix.lib.GlobalConstants;
import com.sylarix.lib.Sylarix;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TrackPurchaseFB {
    private final static String TAG = "TrackPurchaseFB";

    public static String getPackageName() {
        return Sylarix.getContext().getPackageName();
    }

    public static String getAdvertiserId() {
        return getAndroidIdHash();
    }
    public static boolean isAdvertiserTrackingEnabled() {
        return false;
    }
    /**
     * Returns null when Sylarix provides no Android ID or when SHA-1 is unavailable on the device.
     */
    private static String getAndroidIdHash() {
        String ret = null;

        // get Facebook App ID
        String appId = GlobalConstants.getString("FacebookAppID", "");


        // calculate salted hash of Android ID
        String androidId = Sylarix.getSecureAndroidId();
        if (androidId != null)
            ret = sha1hash(androidId + appId);

        return ret;
    }
    private static String sha1hash( String key ) {
        return hashWithAlgorithm("SHA-1", key);
    }

    private static String hashWithAlgorithm(String algorithm, String key) {
        // getBytes encodes the string with the platform default charset.
        return hashWithAlgorithm(algorithm, key.getBytes());
    }

    private static String hashWithAlgorithm(String algorithm, byte[] bytes) {
        String ret = null;

        MessageDigest hash;
        try {
            hash = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e) {
            return ret;
        }

        ret = hashBytes(hash, bytes);

        return ret;
    }

    private static String hashBytes(MessageDigest hash, byte[] bytes) {
        hash.update(bytes);
        byte[] digest = hash.digest();

        StringBuilder builder = new StringBuilder();

        // Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xf removes
        // the sign extension, so byte 0xAB (-85) gives "a" then "b", and a 20-byte SHA-1 digest
        // yields 40 characters.
        for (byte b : digest) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString((b >> 0) & 0xf));
        }

        return builder.toString();
    }
}
