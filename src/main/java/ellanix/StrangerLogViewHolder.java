package ellanix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class StrangerLogViewHolder implements ItemViewHolder {
    final SpamLogListAdapter this$1;
    View itemView;
    TextView numberText = null;
    TextView dateText = null;
    TextView locationText = null;
    ImageView callTypeIcon = null;
    TextView labelText = null;
    TextView countText = null;
    ImageView markIcon = null;
    View dividerView = null;

    /**
     * Each view is looked up once by id. The label is found under stranger_log_label, unlike the
     * label id BlockLogViewHolder uses, and any id missing from the layout leaves its field null.
     */
    public StrangerLogViewHolder(SpamLogListAdapter this$1, View itemView) {
        this.this$1 = this$1;
        this.itemView = itemView;
        this.numberText = (TextView) itemView.findViewById(R.id.number);
        this.dateText = (TextView) itemView.findViewById(R.id.date);
        this.locationText = (TextView) itemView.findViewById(R.id.location);
        this.callTypeIcon = (ImageView) itemView.findViewById(R.id.call_type_icon);
        this.markIcon = (ImageView) itemView.findViewById(R.id.public_mark_icon);
        this.labelText = (TextView) itemView.findViewById(R.id.stranger_log_label);
        this.countText = (TextView) itemView.findViewById(R.id.count);
        this.dividerView = itemView.findViewById(R.id.listview_divider);
    }

    @Override
    public View getHeaderView() {
        // Rows of this kind have no header, so null is returned.
        return null;
    }

    @Override
    public View getRootView() {
        return this.itemView;
    }

    @Override
    public View getDividerView() {
        // The same divider view is returned on every call.
        return this.dividerView;
    }
}
