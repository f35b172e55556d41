/*
 * Re-enables the score value, status text, progress layout and progress view, and only once the
 * animation has ended.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EnableAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    EnableAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.scoreValue.setEnabled(true);
        activity.statusText.setEnabled(true);
        activity.progressLayout.setEnabled(true);
        activity.progressView.setEnabled(true);
    }
}
