/*
 * Makes a view visible when its animator ends; createCrossFadeAnimator uses it to reveal the
 * incoming view after the outgoing one finishes.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class VisibleOnEndListener extends AnimatorListenerAdapter {
    final View view;

    VisibleOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setVisibility(View.VISIBLE);
    }
}
