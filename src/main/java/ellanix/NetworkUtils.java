package ellanix;

import android.content.Context;

/**
 * Network checks as NetworkUtils2 gives them, plus the cache key of a paged feedback request.
 */
public class NetworkUtils {

    public static int getNetworkType(Context context) {
        return NetworkUtils2.getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils2.isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils2.isConnected(context);
    }

    /**
     * For example ("get_reply_list", 2, "17") gives "get_reply_list_2_17" and
     * ("get_topic_list", 1, "") gives "get_topic_list_1_". A null id counts as "".
     */
    public static String buildCacheKey(String action, int page, String id) {
        return action + "_" + page + "_" + (id == null ? "" : id);
    }
}
