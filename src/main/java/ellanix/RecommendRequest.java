package ellanix;

import android.content.Context;

/**
 * Request for one child id. It keeps the application context, not the caller's.
 */
public class RecommendRequest {

    protected Context context;

    protected String childId;

    protected RecommendCache cache;

    public RecommendRequest(Context context, String childId) {
        this.context = context.getApplicationContext();
        this.childId = childId;
        this.cache = new RecommendCache(this.context);
    }

    // The network type is queried but the result does not affect the return value
    public boolean isReady() {
        long now = System.currentTimeMillis();
        int network = NetworkUtils2.getNetworkType(context);
        return true;
    }
}
