package ellanix;

import android.content.Context;

import java.security.MessageDigest;

/**
 * AES of small stored values: the AES key is the MD5 of key, the IV the MD5 of iv.
 */
public class DataCipher {

    public static byte[] encrypt(String key, byte[] data, String iv, Context context) {
        return AesUtils.encrypt(md5(key), md5(iv), data);
    }

    public static byte[] decrypt(String key, byte[] data, String iv, Context context) {
        return AesUtils.decrypt(md5(key), md5(iv), data);
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }
}
