package ellanix;

import android.view.View;

import com.daldato.common.ui.view.DxPreferenceSpinner;

import cn.com.valrerix.android.sevenkey.WidgetConfigView;

/**
 * A key row of the widget editor: opens the picker of that key's switch.
 */
public class KeySpinnerClickListener implements View.OnClickListener {
    private final WidgetConfigView view;
    private final int index;
    private final DxPreferenceSpinner spinner;

    public KeySpinnerClickListener(WidgetConfigView view, int index, DxPreferenceSpinner spinner) {
        this.view = view;
        this.index = index;
        this.spinner = spinner;
    }

    public void onClick(View v) {
        WidgetConfigView.showKeyPicker(view, index, spinner);
    }
}
