/*
 * Runnable that hides the storage0 view with GONE, so the view also gives up its layout space.
 * ShowEmptyStateTask makes the same view visible again.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class HideViewTask implements Runnable {
    final StorageCleanActivity activity;

    public HideViewTask(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.storage0).setVisibility(View.GONE);
    }
}
