package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScanAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    ScanAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Shows the score widgets and status text as the scan animation starts, and reports state 7.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        activity.scoreLayout.setVisibility(0);
        activity.scoreIndicator.setVisibility(0);
        activity.statusText.setVisibility(0);
        activity.headerStateListener.onStateChanged(7);
    }

    /**
     * onScanAnimEnd runs first. The view animations are cleared after it, and state 1 is reported
     * last.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.onScanAnimEnd();
        activity.statusText.clearAnimation();
        activity.scoreIndicator.clearAnimation();
        activity.scanRing.clearAnimation();
        activity.headerStateListener.onStateChanged(1);
    }
}
