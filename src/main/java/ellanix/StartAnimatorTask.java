package ellanix;

/**
 * Starts the given animator when posted, used to delay the glow pass.
 */
class StartAnimatorTask implements Runnable {
    final SuperModeActivity activity;
    final AnimatorGroup animator;

    StartAnimatorTask(SuperModeActivity superModeActivity, AnimatorGroup animatorSet) {
        this.activity = superModeActivity;
        this.animator = animatorSet;
    }

    @Override
    public void run() {
        this.animator.start();
    }
}
