package ellanix;

import android.view.View;

/**
 * On the callback, makes the view VISIBLE. Cross-fade uses it to reveal the new view.
 */
final class VisibleOnEndListener extends AnimatorListenerAdapter {
    final View view;

    VisibleOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void a(Animator animation) {
        super.a(animation);
        view.setVisibility(View.VISIBLE);
    }
}
