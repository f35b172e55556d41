/*
 * Handles the same clean-presenter callbacks as the overlay but shows no views. It reports failure
 * when accessibility is unsupported and tells the callback about each cleaned item. It hands the
 * listener a result on a skip or when the run finishes.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;

public class SimpleCleanPresenter extends AbstractCleanPresenter {
    public SimpleCleanPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        if (!DXAccessibilityService.isSupported() && listener != null) {
            listener.onResult(false);
        }
    }

    @Override
    protected void onItemScanning(AppInfo2 info) {

    }

    @Override
    protected void onItemClean(AppInfo2 info) {
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    protected void onItemSkip(AppInfo2 info) {
        if (listener != null) {
            // Reports the item's checked flag as the result.
            listener.onResult(info.checked);
        }
    }

    @Override
    protected void onFinish(boolean success) {
        if (listener != null) {
            listener.onResult(success);
        }
        // Cleared after reporting, so later callbacks send no further result.
        listener = null;
    }

    @Override
    public void release() {
        // The callback is released only while AccessibilityKillManager reports a run in progress;
        // otherwise it is kept.
        if (callback != null && AccessibilityKillManager.isRunning()) {
            callback.release();
            callback = null;
        }
    }
}
