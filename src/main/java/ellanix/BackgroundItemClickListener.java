package ellanix;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.sevenkey.WidgetConfigView;

/**
 * A background picked in the widget editor: it becomes the config's background.
 */
public class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    private final WidgetConfigView view;
    private final AlertDialogBuilder dialog;

    public BackgroundItemClickListener(WidgetConfigView view, AlertDialogBuilder dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView parent, View item, int position, long id) {
        WidgetConfigView.getSettings(view).bkgType = position;
        WidgetConfigView.refreshBackground(view);
        dialog.dismiss();
    }
}
