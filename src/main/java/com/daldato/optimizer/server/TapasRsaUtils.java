/*
 * Wraps a text message with hybrid encryption for sending. encryptToJson draws a random 24-byte
 * session key, encrypts the UTF-8 message with it through DesCrypto (passing the creation time as
 * bytes), then RSA-encrypts the session key with a fixed public key. The result is a JSON object
 * holding createTime, the RSA-wrapped key as Base64 "sid", and the encrypted message as Base64
 * "msg". Every failure surfaces as the nested checked CipherException.
 */
package com.daldato.optimizer.server;

import android.util.Base64;

import ellanix.DesCrypto;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class TapasRsaUtils {

    /**
     * Public modulus as hex, paired with exponent 65537 in createPublicKey; its 128 hex digits
     * make a 64-byte modulus.
     */
    private static final String modulusHex = "C399146DA7AB8951515EC21724E31EA64A2AE37FD87A070B37B99BCA655EDD054EBEF5E38B329074E5A9219CF1017CEA75D58C0B243AFE3B707DB30CE34B5AD9";
    /**
     * Rebuilds the RSA public key from the fixed modulus on each call, so no key object is cached
     * between encryptions.
     */
    private static PublicKey createPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        BigInteger modulus = new BigInteger(modulusHex, 16);
        BigInteger publicExponent = BigInteger.valueOf(0x10001);

        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, publicExponent);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(publicKeySpec);
    }

    public static byte[] rsaEncrypt(byte[] bytes) throws CipherException {
        try {
            // PKCS#1 v1.5 padding limits plaintext to the modulus length minus 11 bytes, 53 bytes
            // for a 64-byte modulus, which the 24-byte session key fits within.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, createPublicKey());
            return cipher.doFinal(bytes);
        } catch (GeneralSecurityException e) {
            throw new CipherException(e);
        }
    }

    private static String encryptToBase64(byte[] bytes) throws CipherException {
        byte[] rsaEncrypted = rsaEncrypt(bytes);
        // NO_WRAP keeps the Base64 text on one line, so it can sit inside a JSON string without
        // embedded newlines.
        return Base64.encodeToString(rsaEncrypted, Base64.NO_WRAP);
    }

    public static String encryptToJson(String message) throws CipherException {
        try {
            long createTime = System.currentTimeMillis();
            byte[] sessionKey = DesCrypto.randomBytes(24);
            // The same createTime is written into the JSON, so the receiver has the value passed
            // here.
            byte[] msg = DesCrypto.encrypt(sessionKey, DesCrypto.longToBytes(createTime), message.getBytes("UTF-8"));
            String sid = encryptToBase64(sessionKey);

            // No escaping is done: standard Base64 output contains no quote or backslash
            // characters, and createTime is emitted as a bare number.
            String json = "{" + "\"createTime\":" + createTime + "," + "\"sid\":\"" + sid + "\"," + "\"msg\":\"" + Base64.encodeToString(msg, Base64.NO_WRAP) + "\"" + "}";
            return json;
        } catch (UnsupportedEncodingException e) {
            throw new CipherException(e);
        } catch (Throwable e) {
            // Catches any Throwable, runtime errors included, so callers only ever see
            // CipherException.
            throw new CipherException(e);
        }
    }

    public static class CipherException extends Exception {
        private static final long serialVersionUID = 1L;

        public CipherException(Throwable e) {
            super(e);
        }
    }
}
