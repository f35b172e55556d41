/*
 * Handles taps in the treasure box list. Item id 7 reloads the home grid from BeanManager's
 * display list and then closes the box. Any other item runs its own onClick, and then the list is
 * redrawn.
 */
package ellanix;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainFragment activity;

    ItemClickListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        Object obj = activity.treasureAdapter.getItem(i);
        if (obj instanceof TreasureBoxItem) {
            if (7 == ((TreasureBoxItem) obj).id) {
                // The grid adapter may be null here; in that case the reload is skipped, but the
                // box is still hidden.
                if (activity.gridAdapter != null) {
                    activity.gridAdapter.replaceItems(BeanManager.getInstance().getDisplayList(activity.activity, activity.handler));
                }
                activity.hideTreasureBox();
            } else {
                ((TreasureBoxItem) obj).onClick(activity.activity);
                activity.treasureAdapter.notifyDataSetChanged();
            }
        }
    }
}
