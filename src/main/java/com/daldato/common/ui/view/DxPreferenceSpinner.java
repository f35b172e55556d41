package com.daldato.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A settings row whose summary shows the value picked for it; a click opens the picker.
 */
public class DxPreferenceSpinner extends DxPreference {
    public DxPreferenceSpinner(Context context) {
        super(context);
    }

    public DxPreferenceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
