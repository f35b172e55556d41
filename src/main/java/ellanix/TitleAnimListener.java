/*
 * Writes the given title into the status text when the animation starts, so the new text is
 * visible for the whole animation.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TitleAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;
    final String title;

    TitleAnimListener(MainFragment activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.statusText.setText(this.title);
    }
}
