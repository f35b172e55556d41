/*
 * Last step of a row removal, run when the scroll animation that follows the slide-out ends.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ItemRemoveEndListener extends AnimatorListenerAdapter {
    final AccessibilityCleanOverlay owner;
    final View view;
    final AppInfo2 item;

    ItemRemoveEndListener(AccessibilityCleanOverlay accessibilityCleanOverlay, View view, AppInfo2 item) {
        owner = accessibilityCleanOverlay;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ViewAnimUtils.setAlpha(view, 0.0f);
        owner.listView.scrollTo(0, 0);
        owner.adapter.removeItem(item);
        owner.notifyFinished();
    }
}
