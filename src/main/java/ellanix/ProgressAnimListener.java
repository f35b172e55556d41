/*
 * At the start of a progress animation, uses the progress view's grow phase when percent is above
 * 40 and its shrink phase otherwise, so exactly 40 shrinks.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ProgressAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;
    final int percent;

    ProgressAnimListener(MainFragment activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (percent > 40) {
            activity.progressView.applyGrowPhase();
        } else {
            activity.progressView.applyShrinkPhase();
        }
    }
}
