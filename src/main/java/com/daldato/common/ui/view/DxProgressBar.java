package com.daldato.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.optimizer.R;

/**
 * A download button that fills with the download progress. It shows its text, or the progress
 * in percent while the progress text is visible.
 */
public class DxProgressBar extends FrameLayout {
    private ProgressBar progressBar;
    private TextView textView;
    private CharSequence text;
    private boolean progressTextVisible;

    public DxProgressBar(Context context) {
        this(context, null);
    }

    public DxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.dx_progress_bar, this, true);
        progressBar = (ProgressBar) findViewById(R.id.dx_progress_bar_progress);
        textView = (TextView) findViewById(R.id.dx_progress_bar_text);
    }

    /**
     * The progress from 0 to 100.
     */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        if (progressTextVisible) {
            textView.setText(getContext().getString(R.string.dx_loading_percent, percent));
        }
    }

    public void setText(String text) {
        this.text = text;
        if (!progressTextVisible) {
            textView.setText(text);
        }
    }

    /**
     * True shows the progress in percent in place of the text; false shows the text again.
     */
    public void setProgressTextVisible(boolean visible) {
        progressTextVisible = visible;
        if (visible) {
            textView.setText(getContext().getString(R.string.dx_loading_percent, progressBar.getProgress()));
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
