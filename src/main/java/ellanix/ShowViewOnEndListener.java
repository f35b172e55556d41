/*
 * Makes a slide stripe visible when its animator starts, which is after the start delay; nothing
 * happens when it ends.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowViewOnEndListener extends AnimatorListenerAdapter {
    final AccessibilityCleanOverlay owner;
    final View view;

    ShowViewOnEndListener(AccessibilityCleanOverlay accessibilityCleanOverlay, View view) {
        owner = accessibilityCleanOverlay;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.setVisibility(View.VISIBLE);
    }
}
