/*
 * Serializes a JSON array and encrypts it with Triple DES, using a key and IV that partly come
 * from the current time. It wraps the ciphertext and that time in a request body and posts it with
 * a check string through HttpUtils. Both report entry points build the body the same way and
 * differ only in the endpoint and the range they pass along. The server's reply is parsed as a
 * JSON object. The timestamp put in "createTime" is the same value that supplies the key tail and
 * the IV. Any failure along the way surfaces as ReportException.
 */
package com.daldato.optimizer.engine.dxmaster;

import android.annotation.SuppressLint;
import android.content.Context;

import com.daldato.optimizer.utils.HttpUtils;

import ellanix.ApiConstants;
import ellanix.HashUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共API上报类
 */
public class DxbbReporter {

    // 16-byte key prefix; the remaining 8 key bytes are the timestamp
    private static final byte[] keyPrefix = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Checked wrapper so callers handle encryption, JSON and network failures as one exception
     * type; the original cause is kept.
     */
    public static class ReportException extends Exception {

        private static final long serialVersionUID = 5492824945476263037L;

        public ReportException(Throwable throwable) {
            super(throwable);
        }

    }

    /**
     * 公共API上报入口(不带范围)
     */
    public static JSONObject report(Context context, JSONArray jSONArray) throws ReportException {
        try {
            // One clock read feeds both the key/IV in encrypt and the "createTime" field, so the
            // two can never disagree.
            long createTime = System.currentTimeMillis();
            String msg = encrypt(jSONArray.toString(), createTime);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("createTime", createTime);
            jSONObject.put("msg", msg);

            JSONObject requestJSONBody = new JSONObject();
            requestJSONBody.put("content", jSONObject);

            // buildCheckStr hashes this exact string, which is also the body that is sent, so both
            // see the same text.
            String requestStrBody = requestJSONBody.toString();
            String resp = HttpUtils.post(context, ApiConstants.REPORT_URL, requestStrBody, buildCheckStr(requestStrBody));
            return new JSONObject(resp);
        } catch (Exception e) {
            throw new ReportException(e);
        }
    }

    /**
     * 公共API上报入口(带范围)
     */
    public static JSONObject reportWithRange(Context context, JSONArray jSONArray, int from, int to) throws ReportException {
        try {
            long createTime = System.currentTimeMillis();
            String msg = encrypt(jSONArray.toString(), createTime);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("createTime", createTime);
            jSONObject.put("msg", msg);

            JSONObject requestJSONBody = new JSONObject();
            requestJSONBody.put("content", jSONObject);

            String requestStrBody = requestJSONBody.toString();
            // Same body as in report; only the URL and the from/to bounds given to postWithRange
            // differ.
            String resp = HttpUtils.postWithRange(context, ApiConstants.REPORT_RANGE_URL, requestStrBody, buildCheckStr(requestStrBody), from, to);
            return new JSONObject(resp);
        } catch (Exception e) {
            throw new ReportException(e);
        }
    }

    @SuppressLint("TrulyRandom")
    public static String encrypt(String msgString, long timeStamp) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Key layout: the 16 prefix bytes, then the 8 big-endian timestamp bytes, 24 bytes in
        // total as DESedeKeySpec requires.
        byte[] codes = new byte[24];
        byte[] timeStampBytes = longToBytes(timeStamp);
        System.arraycopy(keyPrefix, 0, codes, 0, keyPrefix.length);
        System.arraycopy(timeStampBytes, 0, codes, keyPrefix.length, timeStampBytes.length);
        // CBC with PKCS5 padding rounds the output up to the next multiple of 8 bytes; for
        // example, 13 plaintext bytes give 16 and 16 give 24.
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(codes));
        // The same 8 timestamp bytes also serve as the IV, matching the 8-byte DES block size.
        c.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(timeStampBytes));
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] encryptedBytes = c.doFinal(msgString.getBytes());
        return HashUtils.encodeToString(encryptedBytes);
    }

    /**
     * 务必使用大端
     */
    private static byte[] longToBytes(long value) {
        // For example, the value 1 becomes 00 00 00 00 00 00 00 01. ByteBuffer is big-endian by
        // default, and the explicit order pins that.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putLong(value);
        return buffer.array();
    }

    /**
     * checkStr必须是这样的：checkStr=[hash(content[0-50]+appToken)]
     */
    public static String buildCheckStr(String content) {
        // Only the first 50 characters of the body are hashed, with a fixed token appended; a body
        // of 50 characters or fewer is hashed whole. For a 120-character body, only characters 0
        // to 49 count.
        return "checkStr=" + HashUtils.hashString((content.length() > 50 ? content.substring(0, 50) : content) + "APP_TOKEN_PLACEHOLDER");
    }

}
