package ellanix;

import android.animation.AnimatorSet;

/**
 * Starts one stage of the result animation when posted.
 */
class PrimaryCallbackRunnable implements Runnable {
    final SuperModeActivity activity;
    final AnimatorSet animator;

    PrimaryCallbackRunnable(SuperModeActivity activity, AnimatorSet animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}
