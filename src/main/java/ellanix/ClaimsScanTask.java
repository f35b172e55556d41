package ellanix;

import android.content.Context;

/**
 * Counts the risky payment pages blocked for one claimed package (SafeUrlStore).
 */
public class ClaimsScanTask {
    final Context context;
    final String packageName;
    private long amount = -1;

    public ClaimsScanTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /** The blocked count; refresh reads it again instead of the last count. */
    public long getAmount(boolean refresh) {
        if (refresh || amount < 0) {
            amount = SafeUrlStore.getBlockedCount(context, packageName);
        }
        return amount;
    }
}
