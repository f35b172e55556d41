package ellanix;

/**
 * Clears startedFlag once the header slides back, so onResume may reset views again.
 */
class ResetFlagListener extends AnimatorEventAdapter {
    final SuperModeActivity activity;

    ResetFlagListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationEnd(BaseAnimator animator) {
        super.onAnimationEnd(animator);
        this.activity.startedFlag = false;
    }
}
