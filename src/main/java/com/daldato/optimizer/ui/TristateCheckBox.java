package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box with a third, "partly" state: 0 all selected (checked), 1 partly selected (checked,
 * half transparent), 2 none selected (unchecked).
 */
public class TristateCheckBox extends CheckBox {

    private int checkedState = 2;

    public TristateCheckBox(Context context) {
        super(context);
    }

    public TristateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckedState(int state) {
        checkedState = state;
        setChecked(state != 2);
        setAlpha(state == 1 ? 0.5f : 1f);
    }

    public int getCheckedState() {
        return checkedState;
    }
}
