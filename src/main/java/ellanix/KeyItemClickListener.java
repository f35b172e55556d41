package ellanix;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.common.ui.view.DxPreferenceSpinner;

import cn.com.valrerix.android.sevenkey.SevenKeyWidget;
import cn.com.valrerix.android.sevenkey.WidgetConfigView;

/**
 * A switch picked for one key in the widget editor: the key shows it, in its row and in the
 * widget preview.
 */
public class KeyItemClickListener implements AdapterView.OnItemClickListener {
    private final WidgetConfigView view;
    private final int index;
    private final DxPreferenceSpinner spinner;
    private final AlertDialogBuilder dialog;

    public KeyItemClickListener(WidgetConfigView view, int index, DxPreferenceSpinner spinner,
            AlertDialogBuilder dialog) {
        this.view = view;
        this.index = index;
        this.spinner = spinner;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView parent, View item, int position, long id) {
        WidgetConfig settings = WidgetConfigView.getSettings(view);
        int switchId = WidgetConfig.getStateValues()[position];
        settings.switchIds[index] = switchId;
        spinner.setSummary(WidgetConfigView.getViewContext(view).getString(SevenKeyWidget.getLabelRes(switchId)));
        WidgetConfigView.getKeyImages(view)[index].setImageResource(
                SevenKeyWidget.getIconRes(switchId, settings.themeType));
        dialog.dismiss();
    }
}
