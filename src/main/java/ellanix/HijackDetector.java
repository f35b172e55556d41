package ellanix;

import android.content.Context;
import android.os.Bundle;

import com.daldato.optimizer.module.safesearch.security.pandora.AntiHijack;
import com.daldato.optimizer.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Search-hijack check: requests the anti-hijack server's probe page without following redirects
 * and sends what came back (status, redirect target, body) to the server, which compares it with
 * the genuine page. The server's answer is kept in the response file.
 */
public class HijackDetector implements AntiHijack, Runnable {
    public static final String PROBE_URL = ServerUrls.BASE + "/safesearch/probe";
    public static final String REPORT_URL = ServerUrls.BASE + "/safesearch/hijack";
    /** startDetect results. */
    public static final int RESULT_CLEAN = 0;
    public static final int RESULT_HIJACKED = 1;
    public static final int RESULT_ERROR = -1;

    private final Context context;
    private File responseFile;

    public HijackDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        init(new File(context.getFilesDir(), "antihijack_result.json"));
        startDetect(null);
        release();
    }

    @Override
    public void init(File file) {
        responseFile = file;
    }

    @Override
    public int startDetect(Bundle params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(PROBE_URL).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            JSONObject seen = new JSONObject();
            try {
                int code = conn.getResponseCode();
                seen.put("code", code);
                seen.put("location", conn.getHeaderField("Location"));
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                seen.put("body", in == null ? "" : FileUtils.readString(in));
            } finally {
                conn.disconnect();
            }

            String answer = HttpUtils.post(context, REPORT_URL, seen.toString());
            JSONObject result = new JsonResponseParser().parse(answer);
            FileOutputStream out = new FileOutputStream(responseFile);
            try {
                out.write(answer.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return result.optBoolean("hijacked") ? RESULT_HIJACKED : RESULT_CLEAN;
        } catch (Exception e) {
            Logger4.error("HijackDetector", "detect failed: " + e);
            return RESULT_ERROR;
        }
    }

    @Override
    public void release() {
    }

    @Override
    public File getResponseFile() {
        return responseFile;
    }
}
