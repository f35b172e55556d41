/*
 * Caches a row's views for SpamSmsListAdapter.bindViewHolder so each one is looked up only once
 * per row view. The numberView field holds the view with id time, which binding fills with the
 * relative message time rather than the number. getHeaderView returns null, and the divider is
 * returned through getDividerView.
 */
package ellanix;

import android.view.View;
import android.widget.TextView;

class SpamSmsViewHolder implements ItemViewHolder {
    final SpamSmsListAdapter adapter;
    TextView statusView;
    TextView summaryView;
    TextView tagView;
    View itemView;
    TextView titleView;
    TextView numberView;
    View divider;

    public SpamSmsViewHolder(SpamSmsListAdapter adapter, View itemView) {
        super();
        this.adapter = adapter;
        this.itemView = itemView;
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.statusView = (TextView) itemView.findViewById(R.id.status);
        this.numberView = (TextView) itemView.findViewById(R.id.time);
        this.summaryView = (TextView) itemView.findViewById(R.id.content);
        this.divider = itemView.findViewById(R.id.divider);
        this.tagView = (TextView) itemView.findViewById(R.id.tag);
    }

    @Override
    public View getDividerView() {
        return this.divider;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getRootView() {
        return this.itemView;
    }
}
