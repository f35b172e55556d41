/*
 * Long-click handler that replays the wrapped click listener, so a long press on a row acts like a
 * tap.
 */
package ellanix;

import android.view.View;

class ItemLongClickListener2 implements View.OnLongClickListener {

    final LargeFileAdapter adapter;
    final View.OnClickListener listener;

    ItemLongClickListener2(LargeFileAdapter adapter, View.OnClickListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onClick(v);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
