/*
 * Scrolls the overlay list to each animated integer offset, from 0 up to itemOffset during a row
 * removal.
 */
package ellanix;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AccessibilityCleanOverlay owner;

    ScrollUpdateListener(AccessibilityCleanOverlay accessibilityCleanOverlay) {
        owner = accessibilityCleanOverlay;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        owner.listView.scrollTo(0, (Integer) anim.getAnimatedValue());
    }
}
