package ellanix;

/**
 * Makes the top icon visible as its fade and rotation start.
 */
class ShowRotateListener extends AnimatorEventAdapter {
    final SuperModeActivity activity;

    ShowRotateListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationStart(BaseAnimator animator) {
        super.onAnimationStart(animator);
        this.activity.topIcon.setVisibility(0);
    }
}
