/*
 * A long press starts a treasure box drag at the pressed position, except at position 1. The event
 * is consumed in every case, position 1 included.
 */
package ellanix;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainFragment activity;

    ItemLongClickListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
        if (i != 1) {
            activity.treasureBox.startDrag(i);
        }
        return true;
    }
}
