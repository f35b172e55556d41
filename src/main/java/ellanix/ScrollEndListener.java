/*
 * Chains two animations: when the row's slide-out ends, it starts the scroll animator that moves
 * the list up by itemOffset.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrollEndListener extends AnimatorListenerAdapter {
    final AccessibilityCleanOverlay owner;
    final ValueAnimator scrollAnimator;

    ScrollEndListener(AccessibilityCleanOverlay accessibilityCleanOverlay, ValueAnimator scrollAnim) {
        owner = accessibilityCleanOverlay;
        this.scrollAnimator = scrollAnim;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        scrollAnimator.start();
    }
}
