/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a fresh Cipher
 * per call so the static methods share no state. Any provider, key, IV or padding failure is
 * rethrown wrapped in SecurityException.
 */
package ellanix;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES Encryption and Decryption.
 */
public class AesUtils {

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            // The key must be 16, 24 or 32 bytes and the IV 16; padding rounds the output up, so
            // 20 input bytes give 32.
            aesCipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            byte[] encryptBuffer = aesCipher.doFinal(data);
            return encryptBuffer;
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            aesCipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            byte[] decryptBuffer = aesCipher.doFinal(data);
            return decryptBuffer;
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }
}
