package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items whose rows all come from one layout; subclasses fill a
 * row through its ListItemHolder.
 */
public abstract class ListItemAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private List data;

    public ListItemAdapter(Context context, int layoutId, List data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data == null ? new ArrayList() : data;
    }

    /**
     * Fills the row of the item.
     */
    protected abstract void bindItem(ListItemHolder holder, Object item);

    /**
     * Shows the items of the list from now on.
     */
    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        if (data.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void removeItem(Object item) { remove(item); }

    public void refresh() { notifyDataSetChanged(); }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder = ListItemHolder.get(context, convertView, parent, layoutId);
        bindItem(holder, getItem(position));
        return holder.getView();
    }
}
