/*
 * Holds the container, title and icon views of one home grid cell, along with an ItemData built on
 * the icon view. bindItem takes the adapter's item at the given position and has that
 * TreasureBoxItem bind itself to this holder using the adapter's context.
 */
package ellanix;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PageItemHolder extends BaseViewHolder {
    final PageAdapter adapter;

    public PageItemHolder(PageAdapter adapter, View view) {
        this.adapter = adapter;
        this.container = (LinearLayout) view.findViewById(R.id.grid_item_layout);
        this.titleView = (TextView) view.findViewById(R.id.grid_item_title);
        this.iconView = (ImageView) view.findViewById(R.id.grid_item_icon);
        this.model = new ItemData(adapter.getContext(), this.iconView);
    }

    public void bindItem(int position) {
        ((TreasureBoxItem) this.adapter.getItem(position)).bindViewWithState(this.adapter.getContext(), this, position, true);
    }
}
