package ellanix;

/**
 * Loops the icon sequence. When the boost is done it moves on to the start animation, passing
 * whether root is held.
 */
class AnimatorEndListener extends AnimatorEventAdapter {
    final SuperModeActivity activity;
    final AnimatorGroup sequence;

    AnimatorEndListener(SuperModeActivity superModeActivity, AnimatorGroup animatorSet) {
        this.activity = superModeActivity;
        this.sequence = animatorSet;
    }

    @Override
    public void onAnimationEnd(BaseAnimator animator) {
        super.onAnimationEnd(animator);
        // Repeat the sequence until the boost has finished
        if (!this.activity.finishedFlag) {
            this.sequence.start();
        } else {
            SuperModeActivity.runStartAnimation(this.activity, RootUtils.hasRoot());
        }
    }
}
