package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Attached by createFadeInAnimator. On the callback it passes the view and 1.0 to ViewAnimUtils.setAlpha.
 */
final class ViewAlphaListener extends AnimatorListenerAdapter {
    final View view;

    ViewAlphaListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ViewAnimUtils.setAlpha(view, 1.f);
    }
}
