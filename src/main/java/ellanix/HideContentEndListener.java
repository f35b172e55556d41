/*
 * Once the hide animation ends, sets the overlay's content and list views to GONE so they stay
 * hidden after fading out.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideContentEndListener extends AnimatorListenerAdapter {
    final AccessibilityCleanOverlay owner;

    HideContentEndListener(AccessibilityCleanOverlay accessibilityCleanOverlay) {
        owner = accessibilityCleanOverlay;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.contentView.setVisibility(View.GONE);
        owner.listView.setVisibility(View.GONE);
    }
}
