package ellanix;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;

/**
 * HTTP calls of the feedback client. List calls send the time of the last stored answer
 * ("since") and give null on any failure; submissions post the text as the body.
 */
public class HttpClient2 {

    public static FeedbackResponse fetchTopics(Context context, URI uri, long lastUpdate) {
        return fetch(uri, lastUpdate);
    }

    public static FeedbackResponse fetchReplies(Context context, URI uri, long lastUpdate) {
        return fetch(uri, lastUpdate);
    }

    public static boolean postTopic(Context context, URI uri, TopicEntry topic) {
        return request(uri, "POST", topic.getContent()) != null;
    }

    /** Gives the server's answer, or null when the reply was not taken. */
    public static String postReply(Context context, URI uri, ReplyEntry reply, ArrayList attachments, ReplyTarget target) {
        return request(uri, "POST", reply.getContent());
    }

    private static FeedbackResponse fetch(URI uri, long lastUpdate) {
        long now = System.currentTimeMillis();
        String body = request(URI.create(uri + "&since=" + lastUpdate), "GET", null);
        return body == null ? null : new FeedbackResponse(uri.toString(), now, body);
    }

    private static String request(URI uri, String method, String text) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) uri.toURL().openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (text != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(text.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
