package ellanix;

import android.widget.TextView;

final class ProgressTextUpdater implements hpa {
    final int maxValue;
    final TextView textView;

    ProgressTextUpdater(int value, TextView tv) {
        maxValue = value;
        textView = tv;
    }

    @Override
    public void a(hot animation) {
        // The product is cast to int, so intermediate values are truncated toward zero.
        int number = (int) (animation.n() * maxValue);
        textView.setText(String.valueOf(number));
    }
}
