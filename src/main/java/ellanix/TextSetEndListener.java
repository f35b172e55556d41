package ellanix;

import android.widget.TextView;

final class TextSetEndListener extends hnh {
    final TextView textView;
    final int value;

    TextSetEndListener(TextView textview, int i) {
        super();
        textView = textview;
        value = i;
    }

    @Override
    public void a(hnf animation) {
        // Writes the exact final value over the last truncated intermediate text.
        textView.setText(String.valueOf(value));
    }
}
