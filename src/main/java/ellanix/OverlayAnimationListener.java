/*
 * Removes the overlay's view from its parent when the hide fade-out ends. Start and repeat need no
 * action.
 */
package ellanix;

import android.view.animation.Animation;

class OverlayAnimationListener implements Animation.AnimationListener {
    final GuideOverlay overlay;

    OverlayAnimationListener(GuideOverlay overlay) {
        this.overlay = overlay;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        overlay.parent.removeView(overlay.view);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
