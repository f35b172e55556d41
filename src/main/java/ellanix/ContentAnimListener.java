package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ContentAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    ContentAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * The toolbox and bottom bar are shown before the first frame, and state 3
     * is reported at the start.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.cardManager.setScrollPosition(3);
    }

    /**
     * State 4 is reported at the end. The original and current header heights are then both set to
     * the same value.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.cardManager.setScrollPosition(4);
        activity.stickyLayout.setOriginalHeaderHeight(activity.headerHeight);
        activity.stickyLayout.setHeaderHeight(activity.headerHeight);
    }
}
