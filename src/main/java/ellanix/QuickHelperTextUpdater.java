/*
 * Runs on each frame of an int ValueAnimator and writes the current value into one TextView. The
 * format depends on which of the activity's three views this textView is (memory, temperature or
 * value), compared by reference; any other view is left unchanged.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.daldato.optimizer.floatwindow.QuickHelperActivity;

public class QuickHelperTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    final QuickHelperActivity activity;
    final TextView textView;

    public QuickHelperTextUpdater(QuickHelperActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animatorValue) {
        // The cast requires an animator that yields Integer values, such as one made by
        // ValueAnimator.ofInt; float values would throw ClassCastException.
        int value = ((Integer) animatorValue.getAnimatedValue()).intValue();
        if (textView == QuickHelperActivity.getMemoryView(activity)) {
            textView.setText(activity.getString(R.string.quick_helper_current_memory, Integer.valueOf(value)));
        } else if (textView == QuickHelperActivity.getTempView(activity)) {
            textView.setText(activity.getString(R.string.quick_helper_current_temp, Integer.valueOf(value)));
        } else if (textView == QuickHelperActivity.getValueView(activity)) {
            // The span starts at index 1, so the leading space keeps its normal size. For example,
            // value 85 gives " 85", and indexes 1 to 3 are drawn at 40 dip.
            String text = " " + value;
            SpannableString sizeSpan = new SpannableString(text);
            sizeSpan.setSpan(new AbsoluteSizeSpan(40, true), 1, text.length(), 33);
            textView.setText(sizeSpan);
        }
    }
}
