package com.baidu.zeus.net;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.baidu.zeus.utils.DownloadPlan;
import com.baidu.zeus.utils.FileInfo;

import ellanix.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the download server: file infos, download plans, result uploads, and file downloads
 * that resume a partly written file. alt asks the backup host, used when the main host's name
 * does not resolve. A server answer other than 200/206 throws NetworkErrorException with the
 * HTTP code as its message.
 */
public class HttpDownloader {
    private final Context context;
    private volatile boolean cancelled;
    private int speedLimit;
    private int speedLimitRecovery;

    public HttpDownloader(Context context) {
        this.context = context;
    }

    private static String base(boolean alt) {
        return ServerUrls.BASE + (alt ? "/zeus2" : "/zeus");
    }

    public void cancel() {
        cancelled = true;
    }

    /** Bytes per second for downloads; 0 for no limit. */
    public void setSpeedLimit(int byteSize) {
        speedLimit = byteSize;
    }

    /** Bytes per second for resumed downloads; 0 for the normal limit. */
    public void setSpeedLimitRecovery(int byteSize) {
        speedLimitRecovery = byteSize;
    }

    public FileInfo getFileInfo(String id, boolean alt) throws NetworkErrorException, IOException, org.json.JSONException {
        JSONObject json = new JSONObject(get(base(alt) + "/file?id=" + URLEncoder.encode(id, "UTF-8")));
        FileInfo info = new FileInfo();
        info.url = json.optString("url", null);
        info.md5 = json.optString("md5", null);
        return info;
    }

    public DownloadPlan getPlan(String arg, int reason, boolean alt) throws NetworkErrorException, IOException, org.json.JSONException {
        return parsePlan(get(base(alt) + "/plan?pkg=" + context.getPackageName() + "&arg="
                + URLEncoder.encode(arg == null ? "" : arg, "UTF-8") + "&reason=" + reason));
    }

    /** The plan again, for a run that retries an earlier one. */
    public DownloadPlan getPlanRetry(String arg, int reason, boolean alt) throws NetworkErrorException, IOException, org.json.JSONException {
        return parsePlan(get(base(alt) + "/plan?pkg=" + context.getPackageName() + "&arg="
                + URLEncoder.encode(arg == null ? "" : arg, "UTF-8") + "&reason=" + reason + "&retry=1"));
    }

    private static DownloadPlan parsePlan(String body) throws org.json.JSONException {
        JSONArray array = new JSONObject(body).optJSONArray("entries");
        DownloadPlan plan = new DownloadPlan();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            DownloadPlan.DownloadEntry entry = new DownloadPlan.DownloadEntry();
            entry.id = item.getInt("id");
            entry.url = item.getString("url");
            entry.md5 = item.optString("md5", null);
            plan.entries.add(entry);
        }
        return plan;
    }

    /** Posts the result records; the HTTP code, or -1 when the server can't be reached. */
    public int uploadResults(JSONArray results) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(base(false) + "/result").openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(20000);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = con.getOutputStream();
            out.write(results.toString().getBytes("UTF-8"));
            out.close();
            int code = con.getResponseCode();
            con.disconnect();
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Downloads url into out, going on from out's length when it already holds bytes. False when
     * cancelled before the end.
     */
    public boolean downloadFile(String url, File out) throws NetworkErrorException, IOException {
        long have = out.length();
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(20000);
        if (have > 0) {
            con.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try {
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new NetworkErrorException(String.valueOf(code));
            }
            boolean resume = code == HttpURLConnection.HTTP_PARTIAL;
            int limit = resume && speedLimitRecovery > 0 ? speedLimitRecovery : speedLimit;
            long length = con.getContentLengthLong();
            InputStream in = con.getInputStream();
            OutputStream os = new FileOutputStream(out, resume);
            long read = 0;
            long start = System.currentTimeMillis();
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return false;
                    }
                    os.write(buffer, 0, count);
                    read += count;
                    if (limit > 0) {
                        long due = start + read * 1000 / limit;
                        long now = System.currentTimeMillis();
                        if (due > now) {
                            try {
                                Thread.sleep(due - now);
                            } catch (InterruptedException e) {
                                return false;
                            }
                        }
                    }
                }
            } finally {
                os.close();
                in.close();
            }
            return length < 0 || read == length;
        } finally {
            con.disconnect();
        }
    }

    private static String get(String url) throws NetworkErrorException, IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(20000);
        try {
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new NetworkErrorException(String.valueOf(code));
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }
}
