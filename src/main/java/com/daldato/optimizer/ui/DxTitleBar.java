package com.daldato.optimizer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.ActionCallback;

/**
 * A screen's title bar: a back button that calls the ActionCallback, the title, a progress
 * indicator and a hidden settings button with a tip dot. The title can be given in layout XML
 * with android:title.
 */
public class DxTitleBar extends LinearLayout implements View.OnClickListener {
    private View backView;
    private TextView titleView;
    private ProgressBar progressView;
    private ImageButton settingButton;
    private View settingTipView;
    private ActionCallback callback;
    private CharSequence firstTitle;

    public DxTitleBar(Context context) {
        this(context, null);
    }

    public DxTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundResource(R.color.dx_titlebar_bg);
        }
        LayoutInflater.from(context).inflate(R.layout.dx_titlebar, this, true);
        backView = findViewById(R.id.dx_titlebar_back);
        titleView = (TextView) findViewById(R.id.dx_titlebar_title);
        progressView = (ProgressBar) findViewById(R.id.dx_titlebar_progress);
        settingButton = (ImageButton) findViewById(R.id.dx_titlebar_setting);
        settingTipView = findViewById(R.id.dx_titlebar_setting_tip);
        backView.setOnClickListener(this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.title});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                setTitleText(title);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView && callback != null) {
            callback.onFinish();
        }
    }

    public DxTitleBar setTitleText(int resId) {
        return setTitleText(getContext().getText(resId));
    }

    public DxTitleBar setTitleRes(int resId) { return setTitleText(resId); }
    public DxTitleBar setTitle(int resId) { return setTitleText(resId); }

    /**
     * Sets the title; the first title set is the one resetTitle restores.
     */
    public DxTitleBar setTitleText(CharSequence title) {
        if (firstTitle == null) {
            firstTitle = title;
        }
        titleView.setText(title);
        return this;
    }

    public DxTitleBar setTitle(CharSequence title) { return setTitleText(title); }

    public void resetTitle() {
        titleView.setText(firstTitle);
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * The callback the back button calls.
     */
    public DxTitleBar setActionCallback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    public DxTitleBar setOnBackListener(ActionCallback callback) { return setActionCallback(callback); }
    public DxTitleBar setCallback(ActionCallback callback) { return setActionCallback(callback); }
    public DxTitleBar setBackListener(ActionCallback callback) { return setActionCallback(callback); }
    public DxTitleBar setBackCallback(ActionCallback callback) { return setActionCallback(callback); }

    public ImageButton getSettingButton() {
        return settingButton;
    }

    /**
     * Shows the settings button with the icon; the listener gets its clicks.
     */
    public DxTitleBar setSettingButton(int iconRes, View.OnClickListener listener) {
        settingButton.setImageResource(iconRes);
        settingButton.setOnClickListener(listener);
        settingButton.setVisibility(View.VISIBLE);
        return this;
    }

    public DxTitleBar setSettingIcon(int iconRes, View.OnClickListener listener) { return setSettingButton(iconRes, listener); }

    public void setSettingClickListener(View.OnClickListener listener) {
        settingButton.setOnClickListener(listener);
    }

    public void setSettingButtonVisible(boolean visible) {
        settingButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAnimating(boolean visible) { setSettingButtonVisible(visible); }
    public void showSettingButton(boolean visible) { setSettingButtonVisible(visible); }

    /**
     * The dot on the settings button that marks something new.
     */
    public void setSettingTipVisible(boolean visible) {
        settingTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
