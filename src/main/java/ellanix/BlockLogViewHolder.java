package ellanix;

import android.view.View;
import android.widget.TextView;

class BlockLogViewHolder implements ItemViewHolder {
    final SpamLogListAdapter this$1;
    View itemView;
    TextView numberText = null;
    TextView dateText = null;
    TextView locationText = null;
    TextView labelText = null;
    View dividerView = null;
    TextView statusText = null;

    /**
     * Each view is looked up once by id. If the row layout lacks an id, findViewById returns null
     * and that field stays null.
     */
    public BlockLogViewHolder(SpamLogListAdapter this$1, View itemView) {
        this.this$1 = this$1;
        this.itemView = itemView;
        this.numberText = (TextView) itemView.findViewById(R.id.number);
        this.dateText = (TextView) itemView.findViewById(R.id.date);
        this.locationText = (TextView) itemView.findViewById(R.id.location);
        this.labelText = (TextView) itemView.findViewById(R.id.label);
        this.dividerView = itemView.findViewById(R.id.listview_divider);
        this.statusText = (TextView) itemView.findViewById(R.id.status);
    }

    @Override
    public View getHeaderView() {
        // Block log rows have no header, so null is returned.
        return null;
    }

    @Override
    public View getRootView() {
        return this.itemView;
    }

    @Override
    public View getDividerView() {
        return this.dividerView;
    }
}
