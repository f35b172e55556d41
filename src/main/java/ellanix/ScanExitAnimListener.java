package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the optimize screen has faded out, optimizing stops and the active card is released.
 */
class ScanExitAnimListener extends AnimatorListenerAdapter {
    final MainFragment fragment;

    ScanExitAnimListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.stopOptimizing();
    }
}
