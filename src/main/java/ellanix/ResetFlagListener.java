/*
 * Clears startedFlag once the slide-back animation ends, so the next onResume may again reset the
 * views to their resting state.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetFlagListener extends AnimatorListenerAdapter {
    final SuperModeActivity activity;

    ResetFlagListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.activity.startedFlag = false;
    }
}
