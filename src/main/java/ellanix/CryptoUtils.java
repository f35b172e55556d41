/*
 * Request signing plus reversible string encryption. signParams joins parameter strings in
 * descending case-insensitive order and returns the lowercase hex MD5 of the UTF-8 result.
 * encryptAes and decryptAes are inverses: both turn the key string into a 256-bit AES key through
 * SHA-256, use AES/CBC/PKCS5Padding with the same IV, and pass ciphertext as hex through HexUtils.
 */
package ellanix;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Returns null for null or empty content, or when the digest or charset is unavailable. Each
     * byte is made unsigned (-1 becomes 255) and written as two lowercase hex digits, with a
     * leading zero below 16, giving 32 characters.
     */
    private static String md5Hex(String content, String charset) {
        if (!TextUtils.isEmpty(content)) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(content.getBytes(charset));
                byte[] md5Data = md5.digest();
                StringBuffer md5HexBuf = new StringBuffer("");
                for (int i = 0; i < md5Data.length; i++) {
                    int c = md5Data[i];
                    if (c < 0)
                        c += 256;
                    if (c < 16)
                        md5HexBuf.append("0");
                    md5HexBuf.append(Integer.toHexString(c));
                }
                return md5HexBuf.toString();
            } catch (NoSuchAlgorithmException e) {
                return null;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * The result comes only from the list, sorted case-insensitively and then reversed, so
     * {"b","A","c"} concatenates to "cbA". Arrays.sort also reorders the caller's array in place.
     */
    private static String sortAndConcat(String[] array) {
        List<String> sortedList = new ArrayList<String>();
        for(String item:array){
            sortedList.add(item);
        }

        Arrays.sort(array);
        Collections.sort(sortedList, String.CASE_INSENSITIVE_ORDER);
        Collections.reverse(sortedList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sortedList.size(); i++) {
            sb.append(sortedList.get(i));
        }
        return sb.toString();
    }

    /**
     * An empty array concatenates to an empty string, and md5Hex returns null for that.
     */
    public static String signParams(String[] params) {
        return md5Hex(sortAndConcat(params), "utf-8");
    }

    /**
     * Hashing the key always yields exactly 32 key bytes, whatever the key length. Padding makes
     * the ciphertext a multiple of 16 bytes; e.g. 5 UTF-8 bytes become 16 bytes, or 32 hex
     * characters.
     */
    public static String encryptAes(String data, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(key.getBytes("utf-8"));
        byte[] newKey = new byte[32];
        System.arraycopy(sha256.digest(),0,newKey,0,newKey.length);
        SecretKeySpec keySpec = new SecretKeySpec(newKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] clear = data.getBytes("utf-8");
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec,iv);
        byte[] outPut = cipher.doFinal(clear);
        if (outPut!= null && outPut.length > 0) {
            return HexUtils.encode(outPut);
        } else {
            return null;
        }
    }

    /**
     * Needs the same key string that encryptAes used; a wrong key or altered hex normally makes
     * doFinal throw BadPaddingException. The plaintext bytes are read back as UTF-8.
     */
    public static String decryptAes(String data, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(key.getBytes("utf-8"));
        byte[] newKey = new byte[32];
        System.arraycopy(sha256.digest(),0,newKey,0,newKey.length);
        SecretKeySpec keySpec = new SecretKeySpec(newKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        cipher.init(Cipher.DECRYPT_MODE, keySpec,iv);
        byte[] clear = cipher.doFinal(HexUtils.decode(data));
        if (clear!= null && clear.length > 0) {
            return new String(clear,"utf-8");
        } else {
            return null;
        }
    }

}
