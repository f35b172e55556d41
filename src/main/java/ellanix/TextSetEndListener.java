/*
 * Sets the text to the exact final value when the animation ends, since the last frame from
 * ProgressTextUpdater can fall short after truncation.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

final class TextSetEndListener extends AnimatorListenerAdapter {
    final TextView textView;
    final int value;

    TextSetEndListener(TextView view, int finalValue) {
        super();
        textView = view;
        value = finalValue;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        textView.setText(String.valueOf(value));
    }
}
