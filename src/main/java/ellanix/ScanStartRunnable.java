/*
 * Starts an AppCacheManager scan over the activity's selected items with no callback, wrapped as a
 * Runnable so it can be posted or run elsewhere.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ScanStartRunnable implements Runnable {
    final SuperAccMainActivity activity;

    public ScanStartRunnable(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppCacheManager.getInstance((Context) activity).scan(SuperAccMainActivity.getSelectedItems(activity), null);
    }
}
