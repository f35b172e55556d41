package ellanix;

import android.view.View;

/**
 * Supplies the pinned group header of a PinnedHeaderExpandableListView.
 */
public interface OnHeaderUpdateListener {
    View getPinnedHeader();

    /** Binds the header to the group at the top; -1 when no group is visible. */
    void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
}
