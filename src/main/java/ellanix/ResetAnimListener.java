package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    ResetAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Clears pendingShowAnim when this animation starts, pairing with RecommendAnimListener, which
     * sets it.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        activity.pendingShowAnim = false;
    }
}
