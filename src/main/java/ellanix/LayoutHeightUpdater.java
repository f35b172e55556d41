/*
 * Copies each animated value into the held LayoutParams' height. The cast needs Integer values, so
 * this updater only works with int value animators.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class LayoutHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ViewGroup.LayoutParams params;

    LayoutHeightUpdater(ViewGroup.LayoutParams params) {
        this.params = params;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        params.height = (Integer) animation.getAnimatedValue();
    }
}
