package ellanix;

/**
 * Shows sideIconB only once its fade and rotate pass begins.
 */
class FadeInListener extends AnimatorEventAdapter {
    final SuperModeActivity activity;

    FadeInListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationStart(BaseAnimator animator) {
        super.onAnimationStart(animator);
        this.activity.sideIconB.setVisibility(0);
    }
}
