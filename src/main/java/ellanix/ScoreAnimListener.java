package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the score count-up ends, the home screen may ask for the permissions it needs.
 */
class ScoreAnimListener extends AnimatorListenerAdapter {
    final MainFragment fragment;

    ScoreAnimListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.maybeShowPermissionDialog();
    }
}
