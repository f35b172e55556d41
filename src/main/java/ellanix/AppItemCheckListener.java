/*
 * Toggles an app's checked state when its checkbox is tapped, redraws the list and reports the
 * change to the adapter's activity.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

class AppItemCheckListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final AppInfo2 item;

    AppItemCheckListener(AppListAdapter adapter, AppInfo2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first so both the redraw and toggleItem see the new value.
        item.checked = !item.checked;
        adapter.notifyDataSetChanged();
        SuperAccMainActivity.toggleItem(adapter.activity, item);
    }
}
