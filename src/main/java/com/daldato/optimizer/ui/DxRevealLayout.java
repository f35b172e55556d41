package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A clickable header panel of the home screen (left and right of the score).
 */
public class DxRevealLayout extends FrameLayout {

    public DxRevealLayout(Context context) {
        super(context);
    }

    public DxRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
