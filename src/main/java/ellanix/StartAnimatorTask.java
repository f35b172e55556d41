/*
 * Starts a prepared AnimatorSet when run, which lets the activity delay an animation through its
 * handler, as with the glow spin posted 666 ms in.
 */
package ellanix;

import android.animation.AnimatorSet;

class StartAnimatorTask implements Runnable {
    final SuperModeActivity activity;
    final AnimatorSet animator;

    StartAnimatorTask(SuperModeActivity superModeActivity, AnimatorSet animatorSet) {
        this.activity = superModeActivity;
        this.animator = animatorSet;
    }

    @Override
    public void run() {
        this.animator.start();
    }
}
