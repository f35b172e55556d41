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
 * The loading state of a page: a spinner, a message and, once set, the progress in percent.
 * Layout XML may give the message as android:text.
 */
public class DXLoadingInside extends LinearLayout {
    private TextView messageView;
    private TextView progressView;

    public DXLoadingInside(Context context) {
        this(context, null);
    }

    public DXLoadingInside(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.dx_loading_inside, this, true);
        messageView = (TextView) findViewById(R.id.dx_loading_message);
        progressView = (TextView) findViewById(R.id.dx_loading_progress);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
            CharSequence message = a.getText(0);
            a.recycle();
            if (message != null) {
                messageView.setText(message);
            }
        }
    }

    public void setLoadingText(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(int resId) { setLoadingText(resId); }

    /**
     * Shows the progress, a percentage from 0 to 100: 45 shows "45%".
     */
    public void setProgress(int percent) {
        progressView.setText(getContext().getString(R.string.dx_loading_percent, percent));
        progressView.setVisibility(View.VISIBLE);
    }
}
