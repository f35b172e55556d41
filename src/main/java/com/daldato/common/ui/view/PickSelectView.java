package com.daldato.common.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.NetFlowSelectionListener;

/**
 * A labelled picker row: it shows the chosen entry, and a click opens a list of the entries to
 * choose from. The value is the chosen entry's index, -1 while none is chosen. Layout XML may
 * give android:title and android:entries.
 */
public class PickSelectView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView valueView;
    private CharSequence[] entries = new CharSequence[0];
    private int value = -1;
    private NetFlowSelectionListener listener;

    public PickSelectView(Context context) {
        this(context, null);
    }

    public PickSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pick_select_view, this, true);
        titleView = (TextView) findViewById(R.id.pick_select_title);
        valueView = (TextView) findViewById(R.id.pick_select_value);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[] {android.R.attr.title, android.R.attr.entries});
            titleView.setText(a.getText(0));
            CharSequence[] xmlEntries = a.getTextArray(1);
            a.recycle();
            if (xmlEntries != null) {
                entries = xmlEntries;
            }
        }
        setOnClickListener(this);
    }

    public void setEntrues(String[] entries) {
        this.entries = entries;
        setValue(value);
    }

    /**
     * Chooses the entry at the index; an index outside the entries chooses none.
     */
    public void setValue(int value) {
        this.value = value >= 0 && value < entries.length ? value : -1;
        valueView.setText(getText());
    }

    public int getValue() {
        return value;
    }

    /**
     * The chosen entry, or "" while none is chosen.
     */
    public CharSequence getText() {
        return value >= 0 ? entries[value] : "";
    }

    /**
     * Told the index each time the user chooses an entry.
     */
    public void setOnSelectListener(NetFlowSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (entries.length == 0) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(titleView.getText())
                .setSingleChoiceItems(entries, value, new ChoiceListener(this))
                .show();
    }

    void onChosen(int index) {
        setValue(index);
        if (listener != null) {
            listener.onSelected(index);
        }
    }

    private static class ChoiceListener implements DialogInterface.OnClickListener {
        private final PickSelectView view;

        ChoiceListener(PickSelectView view) {
            this.view = view;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            view.onChosen(which);
        }
    }
}
