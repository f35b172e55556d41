/*
 * Shows a count-up number while a value animator runs: each frame sets the text to the animated
 * fraction times maxValue, truncated, so fraction 0.5 with 7 shows 3.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.widget.TextView;

final class ProgressTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    final int maxValue;
    final TextView textView;

    ProgressTextUpdater(int value, TextView tv) {
        maxValue = value;
        textView = tv;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int number = (int) (animation.getAnimatedFraction() * maxValue);
        textView.setText(String.valueOf(number));
    }
}
