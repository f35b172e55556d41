package ellanix;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views for AppListAdapter2, filled by createViewHolder. getHeaderView hands out rowView, the
 * view that carries the row's click listener.
 */
class AppListItemHolder implements ItemViewHolder {

    final AppListAdapter2 adapter;
    View rootView;
    ImageView iconView;
    TextView labelView;
    TextView sizeView;
    TextView suggestView;
    TextView signView;
    CheckBox checkBox;
    View anchorView;
    View rowView;

    AppListItemHolder(AppListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public View getHeaderView() {
        return rowView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }
    
    @Override
    public View getDividerView() {
        return anchorView;
    }

}
