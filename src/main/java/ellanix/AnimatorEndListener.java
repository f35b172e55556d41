/*
 * Keeps the icon loop repeating: each time the sequence ends it restarts itself until the
 * activity's finishedFlag is set, and then the start animation plays with the current root status.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.AnimatorListenerAdapter;

class AnimatorEndListener extends AnimatorListenerAdapter {
    final SuperModeActivity activity;
    final AnimatorSet sequence;

    AnimatorEndListener(SuperModeActivity superModeActivity, AnimatorSet animatorSet) {
        this.activity = superModeActivity;
        this.sequence = animatorSet;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Repeat the sequence until the boost has finished
        if (!this.activity.finishedFlag) {
            this.sequence.start();
        } else {
            // Root status is read when the loop ends, not when it began.
            SuperModeActivity.runStartAnimation(this.activity, RootUtils.hasRootPermission());
        }
    }
}
