/*
 * Starts the second stage of the boost animation. The progress animator runs at once, then
 * logoAnimator follows 166 ms later and iconAnimator 417 ms later, both posted on the activity's
 * uiHandler.
 */
package ellanix;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

class AnimationChainTask implements Runnable {
    final SuperModeActivity activity;
    final ValueAnimator progressAnimator;
    final AnimatorSet logoAnimator;
    final AnimatorSet iconAnimator;

    AnimationChainTask(SuperModeActivity superModeActivity, ValueAnimator intAnimator, AnimatorSet animatorSet, AnimatorSet animatorSet2) {
        this.activity = superModeActivity;
        this.progressAnimator = intAnimator;
        this.logoAnimator = animatorSet;
        this.iconAnimator = animatorSet2;
    }

    @Override
    public void run() {
        this.progressAnimator.start();
        // RunIconsTask starts logoAnimator, not iconAnimator.
        this.activity.uiHandler.postDelayed(new RunIconsTask(this), 166L);
        this.activity.uiHandler.postDelayed(new RunBadgeTask(this), 417L);
    }
}
