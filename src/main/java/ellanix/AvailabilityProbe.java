package ellanix;

import android.content.Context;
import android.util.SparseIntArray;

/**
 * Probes features by id (10 is root): status 1 available, 0 not, -1 not yet asked.
 */
public class AvailabilityProbe {
    private static final SparseIntArray statuses = new SparseIntArray();

    /** Asks for the feature up to retries times and answers the listener. */
    public static void request(Context context, int id, RootRequestListener listener, boolean silent, int retries) {
        RootService service = null;
        for (int i = 0; i < Math.max(1, retries) && service == null; i++) {
            service = RootServiceManager.getService();
        }
        synchronized (statuses) {
            statuses.put(id, service != null ? 1 : 0);
        }
        if (listener == null) {
            return;
        }
        if (service != null) {
            listener.onSuccess(id, service);
        } else {
            listener.onFailed(id);
        }
    }

    public static int getStatus(int id) {
        synchronized (statuses) {
            return statuses.get(id, -1);
        }
    }

    /** The root service when it can be had now, else null. */
    public static RootService probe(boolean silent) {
        return RootServiceManager.getService();
    }
}
