/*
 * When a PopupWindow it is attached to closes, the activity's adapter is told its data changed, so
 * the rows rebind to the current file states.
 */
package ellanix;

import android.widget.PopupWindow;

import com.daldato.optimizer.module.space.BrowseFolderActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    final BrowseFolderActivity activity;

    public PopupDismissListener(BrowseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        BrowseFolderActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
