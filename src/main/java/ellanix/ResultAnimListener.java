package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResultAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    ResultAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Clears the leftover view animations, then switches the header from the score view to the
     * result view. 8 is View.GONE and 0 is View.VISIBLE. onResultShown is called last, after every
     * view has changed.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.contentLayout.clearAnimation();
        activity.scanRing.clearAnimation();
        activity.scoreIndicator.clearAnimation();
        activity.statusText.clearAnimation();
        activity.statusText.setVisibility(8);
        activity.resultLayout.setVisibility(0);
        activity.logoView.setVisibility(8);
        activity.titleText.setText(2131691152);
        activity.scoreLayout.setVisibility(8);
        activity.scoreIndicator.setVisibility(8);
        activity.headerStateListener.onResultShown();
    }
}
