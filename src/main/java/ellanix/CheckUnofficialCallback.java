/*
 * Forwards each animated value of a ValueAnimator to the check screen's progress display; the
 * animator must produce Integer values, or the cast fails.
 */
package ellanix;

import android.animation.ValueAnimator;

import com.daldato.optimizer.module.paysecurity.CheckUnofficialActivity;

public class CheckUnofficialCallback implements ValueAnimator.AnimatorUpdateListener {
    final CheckUnofficialActivity activity;

    public CheckUnofficialCallback(CheckUnofficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int currentValue = (Integer) animator.getAnimatedValue();
        CheckUnofficialActivity.updateProgress(activity, currentValue);
    }
}
