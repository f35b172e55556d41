package ellanix;

import android.content.Context;

/**
 * Whether the data saver may start on the current network: only mobile data needs saving.
 */
public class FlowPolicy {
    final Context context;

    public FlowPolicy(Context context) {
        this.context = context;
    }

    public boolean isAllowed(Context ctx) {
        return NetworkUtils2.getNetworkType(ctx) == NetworkUtils2.TYPE_MOBILE;
    }
}
