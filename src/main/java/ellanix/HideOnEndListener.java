package ellanix;

import android.view.View;

/**
 * On the callback, clears the view's animation and removes the view from layout with GONE.
 */
final class HideOnEndListener extends AnimatorListenerAdapter {
    final View view;

    HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void a(Animator animation) {
        super.a(animation);
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
