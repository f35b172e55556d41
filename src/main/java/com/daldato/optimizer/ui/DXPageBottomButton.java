package com.daldato.optimizer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.daldato.optimizer.R;

/**
 * The button bar at the bottom of a page. The whole bar is the button: its click listener and
 * enabled state are the bar's. A select-all checkbox panel on its left shows once setChecked is
 * called. Layout XML may give the text as android:text.
 */
public class DXPageBottomButton extends LinearLayout {
    private Button button;
    private View checkboxPanel;
    private CheckBox checkBox;

    public DXPageBottomButton(Context context) {
        this(context, null);
    }

    public DXPageBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.dx_page_bottom_button, this, true);
        button = (Button) findViewById(R.id.dx_page_bottom_button);
        checkboxPanel = findViewById(R.id.dx_page_bottom_checkbox_panel);
        checkBox = (CheckBox) findViewById(R.id.dx_page_bottom_checkbox);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                button.setText(text);
            }
        }
    }

    public void setText(int resId) {
        button.setText(resId);
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    public void setButtonBackground(int resId) {
        button.setBackgroundResource(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    /**
     * The panel around the select-all checkbox; it takes its own clicks.
     */
    public View getCheckboxPanel() {
        return checkboxPanel;
    }

    public void setChecked(boolean checked) {
        checkboxPanel.setVisibility(View.VISIBLE);
        checkBox.setChecked(checked);
    }
}
