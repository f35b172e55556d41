package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ResultAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    ResultAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Clears the leftover view animations, then switches the header from the score view to the
     * result view. onResultShown is called last, after every
     * view has changed.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.contentLayout.clearAnimation();
        activity.scanRing.clearAnimation();
        activity.scoreIndicator.clearAnimation();
        activity.statusText.clearAnimation();
        activity.statusText.setVisibility(View.GONE);
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.logoView.setVisibility(View.GONE);
        activity.titleText.setText(2131691152);
        activity.scoreLayout.setVisibility(View.GONE);
        activity.scoreIndicator.setVisibility(View.GONE);
        activity.headerStateListener.onResultShown();
    }
}
