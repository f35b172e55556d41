package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScanAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    ScanAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Shows the top panel, arrow and status text as the arrow animation starts. The scroll position
     * stays at 4 (set by ContentAnimListener), so message 1201 can enter the finished state.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        activity.topPanel.setVisibility(0);
        activity.arrowView.setVisibility(0);
        activity.statusText.setVisibility(0);
    }

    /**
     * onScanAnimEnd runs first (it starts the optimize pass over the cards). The view animations
     * are cleared after it.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.onScanAnimEnd();
        activity.statusText.clearAnimation();
        activity.arrowView.clearAnimation();
        activity.progressView.clearAnimation();
    }
}
