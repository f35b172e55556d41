/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, using the same
 * 16-character IV for every call, and adds a close helper that logs close failures instead of
 * throwing them.
 */
package com.bravidor.mini.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /**
     * SecureJsonFile uses this key. Its 16 UTF-8 characters give a 128-bit AES key.
     */
    public static final String ENCRYPT_KEY = "3826bf22cf570719";

    //要求16位
    private static final String IV = "c29079d8aac34ef7";

    /**
     * The key must encode to 16, 24 or 32 bytes, or init throws InvalidKeyException. The output is
     * padded up to a multiple of 16 bytes: 20 bytes of text give 32 bytes.
     */
    public static byte[] encrypt(String text, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    /**
     * The same key and IV used for encryption are required. A wrong key or altered bytes usually
     * end in BadPaddingException from doFinal.
     */
    public static String decrypt(byte[] code, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        return new String(cipher.doFinal(code), "UTF-8");
    }

    /**
     * A null argument is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w("QbSdk", "Failed to close the target", e);
            }
        }
    }
}
