package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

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
        activity.topPanel.setVisibility(View.VISIBLE);
        activity.arrowView.setVisibility(View.VISIBLE);
        activity.statusText.setVisibility(View.VISIBLE);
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
