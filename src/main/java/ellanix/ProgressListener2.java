package ellanix;

/**
 * Drives all three progress bars from one 0 to 100 animated value so they always match.
 */
class ProgressListener2 implements AnimatorUpdateCallback {
    final SuperModeActivity activity;

    ProgressListener2(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationUpdate(IntAnimator intAnimator) {
        Integer num = (Integer) intAnimator.getAnimatedValue();
        this.activity.progressA.setProgress(num.intValue());
        this.activity.progressB.setProgress(num.intValue());
        this.activity.progressC.setProgress(num.intValue());
    }
}
