/*
 * Runs AppCacheManager's scan with the flags true, false, false, reporting to the given callback.
 * The manager passes itself as that callback.
 */
package ellanix;

import android.content.Context;

public class ProcessScanThread extends Thread {
    final AccessibilityGuideManager manager;
    private final CacheScanCallback callback;
    private final Context context;

    public ProcessScanThread(AccessibilityGuideManager accessibilityGuideManager, Context context, CacheScanCallback cacheScanCallback) {
        this.manager = accessibilityGuideManager;
        this.callback = cacheScanCallback;
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        AppCacheManager.getInstance(this.context).scan(true, false, false, this.callback);
    }
}
