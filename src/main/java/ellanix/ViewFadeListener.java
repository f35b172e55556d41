/*
 * Makes the view visible when its alpha animation starts. When visible is true, it sets the view
 * GONE at the end; createFadeAnimator passes its fadeOut flag as visible.
 */
package ellanix;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.view.View;

final class ViewFadeListener extends AnimatorListenerAdapter {
    final View view;
    final boolean visible;

    ViewFadeListener(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (visible) {
            view.setVisibility(View.GONE);
        }
    }
}
