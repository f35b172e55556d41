/*
 * Shows each integer frame of a count animation as text in the score value view, so the shown
 * number follows the animator.
 */
package ellanix;

import android.animation.ValueAnimator;

class CountTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MainFragment activity;

    CountTextUpdater(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        activity.scoreValue.setText(String.valueOf(value));
    }
}
