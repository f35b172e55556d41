/*
 * When an animation ends, grows the sticky header to full height if it is shorter, and refreshes
 * after the scan 500 ms later through ScrollToBottomRunnable. If the header is already at full
 * height, it refreshes at once.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ScrollToBottomAnimListener extends AnimatorListenerAdapter {
    final SuperAccMainActivity activity;

    public ScrollToBottomAnimListener(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (SuperAccMainActivity.getStickyHeader(activity).getHeight() < SuperAccMainActivity.getHeaderHeight(activity)) {
            SuperAccMainActivity.getStickyLayout(activity).animateToHeight(SuperAccMainActivity.getStickyHeader(activity).getHeight(),
                    SuperAccMainActivity.getHeaderHeight(activity), 800L);
            // The 500 ms post is shorter than the 800 ms height animation, so the refresh starts
            // while the header is still growing.
            SuperAccMainActivity.getStickyLayout(activity).postDelayed(new ScrollToBottomRunnable(this), 500L);
        } else {
            SuperAccMainActivity.refreshAfterScan(activity);
        }
    }
}
