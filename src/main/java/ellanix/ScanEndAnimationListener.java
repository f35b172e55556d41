/*
 * Animator listener created by ScanScreenAnimationListener, which reaches the activity through
 * that owner's field. When its animation starts, it hides the scan result and stop views and shows
 * the body and the head title. It then makes the sticky layout sticky.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.daldato.optimizer.module.space.StorageCleanActivity;

class ScanEndAnimationListener extends AnimatorListenerAdapter {
    final ScanScreenAnimationListener owner;

    ScanEndAnimationListener(ScanScreenAnimationListener listener) {
        this.owner = listener;
    }

    /**
     * This acts at animation start, not at the end, so the result views are in place while the
     * scan_background animation is still running.
     */
    @Override
    public void onAnimationStart(Animator animation)
    {
        owner.activity.findViewById(R.id.scaning_result).setVisibility(View.GONE);
        owner.activity.findViewById(R.id.scan_stop).setVisibility(View.GONE);
        StorageCleanActivity.getBodyView(owner.activity).setVisibility(View.VISIBLE);
        owner.activity.findViewById(R.id.head_title).setVisibility(View.VISIBLE);
        StorageCleanActivity.getStickyLayout(owner.activity).setSticky(true);
    }
}
