/*
 * When its animator ends, clears the view's animation and sets it GONE; createDropAnimator uses it
 * to hide the view after its arc.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnEndListener extends AnimatorListenerAdapter {
    final View view;

    HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
