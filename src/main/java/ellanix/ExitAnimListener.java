/*
 * Hands the outcome to the activity when the icon move animation ends, so the success animation
 * plays when success is true and the fallback path runs otherwise.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExitAnimListener extends AnimatorListenerAdapter {
    final SuperModeActivity activity;
    final boolean success;

    ExitAnimListener(SuperModeActivity superModeActivity, boolean success) {
        this.activity = superModeActivity;
        this.success = success;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        SuperModeActivity.runResultAnimation(this.activity, this.success);
    }
}
