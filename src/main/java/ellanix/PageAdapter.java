/*
 * Grid adapter for the home page in which every cell has the same fixed height. The height is
 * computed once in the constructor as half the fragment's content offset minus the item margin.
 * getView reuses a recycled view and its tagged PageItemHolder; otherwise it inflates
 * home_grid_item and tags it with a new holder. It then binds the item at the position and applies
 * the shared layout params.
 */
package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

public class PageAdapter extends TreasureBoxAdapter {
    final MainFragment activity;
    private final int columnCount;
    private int itemHeight;
    private AbsListView.LayoutParams itemLayoutParams;

    public PageAdapter(MainFragment activity, Context context, List list, int i) {
        super(context, list, i);
        this.activity = activity;
        this.columnCount = 2;
        // Integer division happens before the subtraction; for example, contentOffset 801 with a 20px
        // dimension gives 400 - 20 = 380. The -1 width is MATCH_PARENT.
        this.itemHeight = (int) (((float) (activity.contentOffset / 2)) - activity.getResources().getDimension(R.dimen.home_grid_item_margin));
        this.itemLayoutParams = new AbsListView.LayoutParams(-1, this.itemHeight);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_grid_item, null);
            holder = new PageItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PageItemHolder) convertView.getTag();
        }
        holder.bindItem(position);
        // The params are applied on every call, so recycled views also get the fixed height.
        convertView.setLayoutParams(this.itemLayoutParams);
        return convertView;
    }
}
