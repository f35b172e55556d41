/*
 * Saves a JSONObject to a file as bytes encrypted with EncryptUtils and reads it back. On either
 * side it falls back to plain bytes when the cipher step throws, so load also accepts files that
 * hold unencrypted JSON.
 */
package com.bravidor.mini.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureJsonFile {

    public static void save(String filePath, JSONObject object) throws IOException {
        byte[] data;
        try {
            data = EncryptUtils.encrypt(object.toString(), EncryptUtils.ENCRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback writes the JSON text unencrypted, in the platform default charset.
            data = object.toString().getBytes();
        }

        OutputStream stream = null;

        try {
            // FileOutputStream without append replaces any earlier content.
            stream = new BufferedOutputStream(new FileOutputStream(filePath));
            stream.write(data);
        } finally {
            EncryptUtils.close(stream);
        }
    }

    /**
     * Returns null when the file does not exist; content that is not JSON throws JSONException.
     */
    public static JSONObject load(String filePath)
            throws IOException, JSONException {
        JSONObject jsonObject = null;
        InputStream stream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            // The buffer is sized from the file length, cast to int.
            byte[] data = new byte[(int) file.length()];
            stream = new BufferedInputStream(new FileInputStream(file));
            stream.read(data);
            String content;
            try {
                // If decryption throws, the raw bytes are parsed as plain text instead.
                content = EncryptUtils.decrypt(data, EncryptUtils.ENCRYPT_KEY);
            } catch (Exception e) {
                e.printStackTrace();
                content = new String(data);
            }
            jsonObject = new JSONObject(content);
        } finally {
            EncryptUtils.close(stream);
        }
        return jsonObject;
    }
}
