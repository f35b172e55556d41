package ellanix;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import java.net.URI;

/**
 * Request URIs of the feedback server. The production host is the app's own server
 * (ServerUrls.BASE); test and dev hosts are addressed as given. Every request names the device
 * (client) whose feedback it is.
 */
public class UrlBuilder {
    static final String PROD_HOST = "api.feedback.example";

    public static URI buildTopicListUri(Context context, String host, int port, String path, int page) {
        return toUri(build(context, host, port, path, "topics").appendQueryParameter("page", String.valueOf(page)));
    }

    public static URI buildReplyListUri(Context context, String host, int port, String path, int page, ReplyEntry topic) {
        return toUri(build(context, host, port, path, "replies").appendQueryParameter("topic", topic.getTopicId())
                .appendQueryParameter("page", String.valueOf(page)));
    }

    public static URI buildSubmitTopicUri(Context context, String host, int port, String path, String category) {
        return toUri(build(context, host, port, path, "topic").appendQueryParameter("category",
                category == null ? "" : category));
    }

    public static URI buildSubmitReplyUri(Context context, String host, int port, String path, ReplyTarget target) {
        return toUri(build(context, host, port, path, "reply").appendQueryParameter("topic",
                target == null ? "" : target.topicId));
    }

    private static Uri.Builder build(Context context, String host, int port, String path, String action) {
        String base = PROD_HOST.equals(host) ? ServerUrls.BASE : "http://" + host + ":" + port;
        String client = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Uri.parse(base + "/" + path + "/" + action).buildUpon()
                .appendQueryParameter("client", client == null ? "" : client);
    }

    private static URI toUri(Uri.Builder builder) {
        return URI.create(builder.build().toString());
    }
}
