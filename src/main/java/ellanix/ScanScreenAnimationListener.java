/*
 * When the scan screen animation ends, refreshes the activity's disk usage and then animates
 * scan_background. ScanEndAnimationListener then swaps in the result views.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class ScanScreenAnimationListener extends AnimatorListenerAdapter {
    final StorageCleanActivity activity;
    public ScanScreenAnimationListener(StorageCleanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        StorageCleanActivity.invokeRefreshDiskUsage(activity);

        // The new listener receives this instance so it can reach the activity through the owner's
        // field.
        ConfirmDialogHelper.animateView(activity.findViewById(R.id.scan_background), false, new ScanEndAnimationListener(ScanScreenAnimationListener.this)).start();
    }
}
