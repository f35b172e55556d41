package com.daldato.optimizer.module.antispam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Root of the anti-spam overlay popups. An overlay window gets key events on its root view
 * only, so the key listener set on it hears them before the children do (the back key closes
 * the popup).
 */
public class MarkerDialogView extends LinearLayout {
    private OnKeyListener keyListener;

    public MarkerDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        super.setOnKeyListener(listener);
        keyListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyListener != null && keyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
