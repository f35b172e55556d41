package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's action button; a plain Button with the app's button look given by the layout.
 */
public class DxRevealButton extends Button {

    public DxRevealButton(Context context) {
        super(context);
    }

    public DxRevealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
