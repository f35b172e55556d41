/*
 * Runs Triple-DES in CBC mode with PKCS5 padding, plus string helpers that take the key from a
 * password's UTF-8 bytes and the 8-byte IV from a long nonce. With the same password and nonce,
 * encryptToBase64 and decryptToString are inverses: text goes to UTF-8, is encrypted, then
 * Base64-encoded, and the steps reverse on the way back. Failures inside the cipher surface as
 * SecurityException.
 */
package ellanix;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto {

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher desCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

            SecretKey secretKey = SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(key));
            desCipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] encryptBuffer = desCipher.doFinal(data);

            return encryptBuffer;
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    static byte[] decrypt(byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher desCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

            SecretKey secretKey = SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(key));
            desCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] decryptBuffer = desCipher.doFinal(data);

            return decryptBuffer;
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    public static String encryptToBase64(String password, long nonce, String plainText)
            throws UnsupportedEncodingException {
        // For example, nonce 1 gives IV bytes 00 00 00 00 00 00 00 01, which matches the 8-byte
        // DESede block.
        byte[] iv = longToBytes(nonce);

        // Base64.DEFAULT inserts line breaks, which Base64.decode with the same flag accepts.
        return Base64.encodeToString(encrypt(password.getBytes("utf-8"), iv,
                plainText.getBytes("utf-8")), Base64.DEFAULT);
    }

    public static String decryptToString(String password, long nonce, String cipherText)
            throws UnsupportedEncodingException {
        byte[] data = decryptToBytes(password, nonce, cipherText);

        return new String(data, "utf-8");
    }

    public static byte[] decryptToBytes(String password, long nonce, String cipherText)
            throws UnsupportedEncodingException {
        byte[] iv = longToBytes(nonce);

        byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
        return decrypt(password.getBytes("utf-8"), iv, data);
    }

    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putLong(x);
        return buffer.array();
    }

    public static byte[] randomBytes(int length) {
        byte[] buffer = new byte[length];
        // Uses a new SecureRandom on each call; a negative length makes the array allocation
        // throw.
        new SecureRandom().nextBytes(buffer);
        return buffer;
    }

}
