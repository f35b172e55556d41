// Stand-in for the scan-engine package's virus library: a text file of known package file hashes.
package com.baidu.security.scansdk.core;

import android.content.Context;

import com.baidu.security.plugin.constant.LocalScanEngineConstant;
import com.baidu.security.plugin.model.FileScanResult;

import ellanix.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The library file (files/avscan/virus.lib): its first line is the version, each further line
 * "md5 TAB threat name TAB risk grade TAB description". Also the engine's requests to its server
 * (ServerUrls.BASE + "/avscan/...").
 */
public class VirusLibrary {

    public static File file(Context context) {
        return new File(new File(context.getFilesDir(), "avscan"), "virus.lib");
    }

    public static String version(Context context) {
        String text = read(context);
        return text == null ? "0" : text.split("\n", 2)[0].trim();
    }

    /** Entries by md5: {threat name, risk grade, description}. */
    public static Map entries(Context context) {
        Map map = new HashMap();
        String text = read(context);
        if (text != null) {
            String[] lines = text.split("\n");
            for (int i = 1; i < lines.length; i++) {
                String[] f = lines[i].split("\t", 4);
                if (f.length == 4) {
                    map.put(f[0], new String[] { f[1], f[2], f[3] });
                }
            }
        }
        return map;
    }

    static synchronized void save(Context context, String text) throws Exception {
        File file = file(context);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static synchronized String read(Context context) {
        try {
            return new String(readAll(new FileInputStream(file(context))), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** The verdict for a file from an entry {name, grade, description}, or SAFE without one. */
    public static FileScanResult verdict(String path, String md5, String[] entry) {
        FileScanResult result = new FileScanResult();
        result.path = path;
        result.md5 = md5;
        result.riskGrade = entry == null ? LocalScanEngineConstant.RiskGrade.SAFE
                : LocalScanEngineConstant.RiskGrade.valueOf(entry[1]);
        result.threatName = entry == null ? null : entry[0];
        boolean threat = result.riskGrade != LocalScanEngineConstant.RiskGrade.SAFE
                && result.riskGrade != LocalScanEngineConstant.RiskGrade.UNKNOWN;
        result.resultCode = threat ? LocalScanEngineConstant.FileScanResultCode.FILE_SCAN_RESULT_CODE_HAVE_VIRUS
                : LocalScanEngineConstant.FileScanResultCode.FILE_SCAN_RESULT_CODE_OK;
        result.sampleId = threat ? md5 : null;
        return result;
    }

    /** Hex MD5 of the file, or null when it can't be read. */
    public static String md5(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends body (null for a GET) to ServerUrls.BASE + path; returns {status, response text}.
     */
    public static Object[] request(String path, String body, int connectTimeout, int readTimeout) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrls.BASE + path).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        try {
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : new String(readAll(in), "UTF-8");
            return new Object[] { Integer.valueOf(status), text };
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
