package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A list row's action button: an icon left of its label.
 */
public class DxActionButton extends TextView {
    public DxActionButton(Context context) {
        super(context);
    }

    public DxActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconAndText(int iconRes, int textRes) {
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        setText(textRes);
    }
}
