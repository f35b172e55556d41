/*
 * Removes one whitelist entry. It deletes the entry from BillGuardDatabase by its key, drops it
 * from the activity's monitorItems at the captured position, then sends a message to the
 * activity's handler.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.billguard.WhiteListActivity;

class WhiteListRemoveClickListener implements View.OnClickListener {
    final WhiteListAdapter adapter;

    final int position;

    WhiteListRemoveClickListener(WhiteListAdapter a, int p) {
        adapter = a;
        position = p;
    }

    public void onClick(View view) {
        BillGuardDatabase.getInstance(adapter.activity).deleteMonitorItem(
                ((MonitorItem) adapter.activity.monitorItems.get(position)).getKey(),
                1);
        // The key is read above before this removal; after it, the same index would point at the
        // next item.
        adapter.activity.monitorItems.remove(position);
        // Message telling the activity that an entry has been removed.
        WhiteListActivity.getHandler(adapter.activity).sendEmptyMessage(10003);
    }
}
