package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class TabAdapter extends BaseAdapter {
    private Context context;
    final StrangerLogsFragment this$0;

    public TabAdapter(StrangerLogsFragment this$0, Context context) {
        this.this$0 = this$0;
        this.context = context;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getCount() {
        // The count follows labelListItems directly, so the adapter has to be notified after that
        // list changes.
        return this.this$0.labelListItems.size();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public Object getItem(int position) {
        return this.this$0.labelListItems.get(position);
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items move.
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        TabViewHolder holder;
        if (convertView == null) {
            holder = new TabViewHolder(this);
            convertView = View.inflate(this.context, R.layout.stranger_log_tab, null);
            holder.label = (TextView) convertView.findViewById(R.id.stranger_log_tab_label);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }
        // Items are cast to CharSequence, so labelListItems has to hold text.
        holder.label.setText((CharSequence) this.this$0.labelListItems.get(position));
        if (position == this.this$0.selectedIndex) {
            holder.icon.setBackgroundResource(R.drawable.tag_arrow_use);
        } else {
            holder.icon.setBackgroundResource(R.drawable.tag_arrow);
        }
        // Visibility is set in both branches because a recycled view keeps its last state. For
        // example, with 3 tabs only position 2 hides the icon.
        if (position == getCount() - 1) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
