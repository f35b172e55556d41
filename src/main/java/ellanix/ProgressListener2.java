/*
 * Copies each frame of the 0 to 100 integer animation onto all three progress bars so they fill in
 * step.
 */
package ellanix;

import android.animation.ValueAnimator;

class ProgressListener2 implements ValueAnimator.AnimatorUpdateListener {
    final SuperModeActivity activity;

    ProgressListener2(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator intAnimator) {
        // The cast holds only for animators built with ofInt.
        Integer num = (Integer) intAnimator.getAnimatedValue();
        this.activity.progressA.setProgress(num.intValue());
        this.activity.progressB.setProgress(num.intValue());
        this.activity.progressC.setProgress(num.intValue());
    }
}
