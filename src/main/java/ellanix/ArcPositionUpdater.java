/*
 * Moves a view along a path driven by one animated integer used as x: a quarter circle while x is
 * left of centerX, then a flat line, shifted up by offsetY.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.view.View;

final class ArcPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final int centerX;
    final View view;
    final int offsetY;

    ArcPositionUpdater(int originX, View view, int base) {
        this.centerX = originX;
        this.view = view;
        offsetY = base;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int x = (Integer) valueAnimator.getAnimatedValue();
        // follow a circular arc left of the center, stay on the center line afterwards
        int y = x < centerX ?
                centerX * 2 - (int) Math.sqrt((centerX) * (centerX) - (x - centerX) * (x - centerX)) : centerX;
        // Example with centerX 540: x 0 gives y 1080, x 270 gives 613, and x 540 or more gives
        // 540.
        ViewAnimUtils.setX(view, x);
        ViewAnimUtils.setY(view, y - offsetY);
    }
}
