/*
 * Calls the fragment's onShowAnimEnd when the show animation ends. On Android this also follows a
 * cancel.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    ShowAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.onShowAnimEnd();
    }
}
