/*
 * Clears any pending view animation on two views once the animator it listens to ends;
 * createCrossFadeAnimator attaches it to its whole set.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ClearAnimationsListener extends AnimatorListenerAdapter {
    final View firstView;
    final View secondView;

    ClearAnimationsListener(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        firstView.clearAnimation();
        secondView.clearAnimation();
    }
}
