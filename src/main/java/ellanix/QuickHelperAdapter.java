/*
 * Binds the item list of a QuickHelperActivity to adapter rows, each a fixed-width view with an
 * icon, a title and a state icon. Every count, item and bind call asks
 * QuickHelperActivity.getItemList(activity) again, so the adapter keeps no copy of the items. Rows
 * are inflated once and reused through a QuickHelperItemHolder kept in the view's tag.
 */
package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.daldato.optimizer.floatwindow.QuickHelperActivity;

public class QuickHelperAdapter extends BaseAdapter {
    final QuickHelperActivity activity;
    private int itemWidth = 0;
    private LayoutInflater inflater;

    public QuickHelperAdapter(QuickHelperActivity activity, Context appContext) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(appContext);
        // The width is computed once here by splitting the display width four ways; for example
        // 1080 px / 4 = 270 px. Integer division drops any remainder, and a later change in
        // display width is not picked up.
        this.itemWidth = computeItemWidth(appContext, 4);
    }

    @Override
    public int getCount() {
        // Reads the activity's list on each call, and getItem and bindItem index the same list by
        // position.
        return QuickHelperActivity.getItemList(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return QuickHelperActivity.getItemList(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuickHelperItemHolder holder;
        // A new row is inflated against the parent without attaching, given the fixed itemWidth,
        // and its holder is cached in the tag. A reused row takes that holder back, and bindItem
        // then rewrites the icon, title and state so old content does not show.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.quick_helper_item, parent, false);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(this.itemWidth, -2));
            holder = new QuickHelperItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuickHelperItemHolder) convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(QuickHelperItemHolder holder, int position) {
        QuickHelperItem item = (QuickHelperItem) QuickHelperActivity.getItemList(activity).get(position);
        holder.iconView.setImageDrawable(item.icon);
        holder.titleView.setText(item.name);
        // Header rows hide the state icon but keep its space (INVISIBLE, not GONE). Other
        // rows show it (0) with an allow or ban image.
        if (item.isHeader) {
            holder.stateView.setVisibility(View.INVISIBLE);
        } else {
            holder.stateView.setVisibility(View.VISIBLE);
            if (item.inWhiteList) {
                holder.stateView.setImageResource(R.drawable.f_item_allow_icon);
            } else {
                holder.stateView.setImageResource(R.drawable.f_item_ban_icon);
            }
        }
    }

    /**
     * Gets the "window" system service and divides the default display's width by itemsPerRow; the
     * constructor passes 4.
     */
    private int computeItemWidth(Context appContext, int itemsPerRow) {
        return ((WindowManager) appContext.getSystemService("window")).getDefaultDisplay().getWidth() / itemsPerRow;
    }
}
