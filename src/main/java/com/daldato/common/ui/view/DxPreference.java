package com.daldato.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.PreferenceChangeListener;

import java.util.ArrayList;

/**
 * One row of a settings page: icon, name, summary, a "new" mark, a count tip, an on/off status
 * and, for the "switch" type, a checkbox. Clicking a switch row that has no click listener of its
 * own toggles it and tells the PreferenceChangeListener. Layout XML may give android:icon,
 * android:title, android:summary and android:checkable (true for the switch type).
 */
public class DxPreference extends LinearLayout {
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_SWITCH = "switch";

    private ImageView iconView;
    private TextView nameView;
    private TextView summaryView;
    private View newTipView;
    private TextView countTipView;
    private TextView statusView;
    private CheckBox checkBox;
    private boolean switchType;
    private boolean checked;
    private PreferenceChangeListener changeListener;
    private ArrayList<DxPreference> dependents = new ArrayList<DxPreference>();

    public DxPreference(Context context) {
        this(context, null);
    }

    public DxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.dx_preference, this, true);
        iconView = (ImageView) findViewById(R.id.dx_preference_icon);
        nameView = (TextView) findViewById(R.id.dx_preference_name);
        summaryView = (TextView) findViewById(R.id.dx_preference_summary);
        newTipView = findViewById(R.id.dx_preference_new_tip);
        countTipView = (TextView) findViewById(R.id.dx_preference_count_tip);
        statusView = (TextView) findViewById(R.id.dx_preference_status);
        checkBox = (CheckBox) findViewById(R.id.dx_preference_checkbox);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.icon,
                    android.R.attr.title, android.R.attr.summary, android.R.attr.checkable});
            int icon = a.getResourceId(0, 0);
            CharSequence name = a.getText(1);
            CharSequence summary = a.getText(2);
            boolean checkable = a.getBoolean(3, false);
            a.recycle();
            if (icon != 0) {
                setIcon(icon);
            }
            nameView.setText(name);
            setSummary(summary);
            if (checkable) {
                setType(TYPE_SWITCH);
            }
        }
    }

    /**
     * TYPE_SWITCH shows the checkbox, TYPE_NORMAL hides it.
     */
    public void setType(String type) {
        switchType = TYPE_SWITCH.equals(type);
        checkBox.setVisibility(switchType ? View.VISIBLE : View.GONE);
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setSummary(int resId) {
        setSummary(getContext().getText(resId));
    }

    /**
     * A null or empty summary hides the summary line.
     */
    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the checkbox, which also makes this a switch row. Rows that depend on this one are
     * enabled only while it is checked.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (!switchType) {
            setType(TYPE_SWITCH);
        }
        checkBox.setChecked(checked);
        for (DxPreference dependent : dependents) {
            dependent.setEnabled(checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnPrefenceChangeListener(PreferenceChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Makes this row usable only while the master row is checked.
     */
    public void setDependence(DxPreference master) {
        master.dependents.add(this);
        setEnabled(master.isChecked());
    }

    public void setNewTipVisible(boolean visible) {
        newTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void sync(boolean visible) { setNewTipVisible(visible); }
    public void showNewTip(boolean visible) { setNewTipVisible(visible); }

    public void setCountTipText(String text) {
        countTipView.setText(text);
    }

    public void showCountTip(boolean show) {
        countTipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows "On" or "Off" at the end of the row.
     */
    public void setStatusOn(boolean on) {
        statusView.setText(on ? R.string.dx_preference_status_on : R.string.dx_preference_status_off);
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        nameView.setEnabled(enabled);
        summaryView.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }

    @Override
    public boolean performClick() {
        if (switchType && isEnabled() && !hasOnClickListeners()) {
            setChecked(!checked);
            if (changeListener != null) {
                changeListener.onPreferenceChange(this, Boolean.valueOf(checked));
            }
        }
        return super.performClick();
    }
}
