package ellanix;

import android.view.View;

/**
 * The views of one list row, as made by BaseListAdapter.createViewHolder and kept in the row's tag.
 */
public interface ItemViewHolder {
    /**
     * The part of the row above its content, or null when the row has none.
     */
    View getHeaderView();

    /**
     * The whole row; it takes the first/last row backgrounds of the adapter.
     */
    View getRootView();

    /**
     * The line under the row, or another view the row shows beside its content; may be null.
     */
    View getDividerView();
}
