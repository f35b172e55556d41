/*
 * Adapter for the topic list of ToolboxTopicFragment: each row shows a group's image, through the
 * fragment's image loader, and its title. Row views are cached in a ToolboxItemViewHolder tag, so
 * recycled rows skip the view lookups.
 */
package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.common.ui.view.AutoScaleImageView;
import com.daldato.optimizer.module.toolbox.MaterialGroupItem;

import java.util.ArrayList;
import java.util.List;

class ToolboxTopicAdapter extends BaseAdapter {
    final ToolboxTopicFragment fragment;
    private List items = new ArrayList();

    ToolboxTopicAdapter(ToolboxTopicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps the caller's list itself, not a copy; the fragment passes its items, so its position
     * checks in onItemClick match these rows.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Inflates only when no recycled view is given; every row, new or recycled, is rebound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (convertView == null) {
            itemView = View.inflate(this.fragment.context, R.layout.duapp_tools_topic_item, null);
        }
        bindItem(itemView, (MaterialGroupItem) this.items.get(position));
        return itemView;
    }

    private void bindItem(View itemView, MaterialGroupItem item) {
        ToolboxItemViewHolder holder = holderOf(itemView);
        // The icon is always handed to the loader, so a row without an image URL shows the default
        // icon and drops a recycled row's pending image; the title is always set.
        this.fragment.imageLoader.displayImage(item.imageUrl, holder.icon);
        holder.title.setText(item.title);
    }

    /**
     * Reads the cached holder from the tag, which is cast to ToolboxItemViewHolder, or looks up
     * the icon and title once and stores them.
     */
    private ToolboxItemViewHolder holderOf(View itemView) {
        ToolboxItemViewHolder holder;
        Object tag = itemView.getTag();
        if (tag != null) {
            holder = (ToolboxItemViewHolder) tag;
        } else {
            holder = new ToolboxItemViewHolder();
            holder.icon = (AutoScaleImageView) itemView.findViewById(R.id.nf_banner_pager_adapter_0373);
            holder.title = (TextView) itemView.findViewById(R.id.title);
            itemView.setTag(holder);
        }
        return holder;
    }
}
