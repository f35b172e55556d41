package com.daldato.optimizer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;

/**
 * A tip strip on top of a page: a close cross on the left and the message, which opens what the
 * tip is about. Layout XML may give the message as android:text.
 */
public class DxPageTips extends LinearLayout {
    /** Dark text, for a light page. */
    public static final int APPEARANCE_LIGHT = 1;
    /** White text, for a coloured strip. */
    public static final int APPEARANCE_DARK = 2;

    private View closeCross;
    private TextView messageView;

    public DxPageTips(Context context) {
        this(context, null);
    }

    public DxPageTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.dx_page_tips, this, true);
        closeCross = findViewById(R.id.dx_page_tips_close);
        messageView = (TextView) findViewById(R.id.dx_page_tips_message);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
            CharSequence message = a.getText(0);
            a.recycle();
            if (message != null) {
                messageView.setText(message);
            }
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * APPEARANCE_LIGHT or APPEARANCE_DARK.
     */
    public void setAppearance(int appearance) {
        int color = appearance == APPEARANCE_DARK ? R.color.dx_page_tips_text_dark
                : R.color.dx_page_tips_text_light;
        messageView.setTextColor(getResources().getColor(color));
    }

    /**
     * Clicks on the message reach the listener as clicks on this view.
     */
    public void setOpenTipOnClickListener(View.OnClickListener listener) {
        messageView.setOnClickListener(new OpenClickListener(this, listener));
    }

    /**
     * Clicks on the close cross reach the listener with the cross as the view.
     */
    public void setCloseTipOnClickListener(View.OnClickListener listener) {
        closeCross.setOnClickListener(listener);
    }

    public View getCloseTipCrossLeft() {
        return closeCross;
    }

    private static class OpenClickListener implements View.OnClickListener {
        private final DxPageTips tips;
        private final View.OnClickListener listener;

        OpenClickListener(DxPageTips tips, View.OnClickListener listener) {
            this.tips = tips;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(tips);
        }
    }
}
