/*
 * Handles taps on the home grid. Item id 4 opens the treasure box and, on the first entry, a guide
 * overlay. Any other item that is not pinned goes to MainFragment.handleItemClick; pinned items
 * and non-TreasureBoxItem entries are ignored.
 */
package ellanix;

import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final MainFragment activity;

    HomeItemClickListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Object item = activity.gridAdapter.getItem(position);
        if (item instanceof TreasureBoxItem) {
            if (4 == ((TreasureBoxItem) item).id) {
                // While pendingShowAnim is set, as RecommendAnimListener does at its start, taps
                // on the treasure box item are ignored.
                if (!activity.pendingShowAnim) {
                    activity.showTreasureBox();
                    ((TreasureBoxItem) item).handleClick(activity.activity, position);
                    if (TreasureBoxPrefs.isFirstEntry(activity.activity)) {
                        // The overlay is sized from the fragment's content height and screen width
                        // and stored in guideOverlay, where DialogCallback later hides and clears
                        // it.
                        activity.guideOverlay = new GuideOverlayBuilder(activity.activity).setParent(activity.contentFrame).setHeight(activity.contentHeight).setSize(activity.screenWidth).setListener(new DialogCallback(this)).build();
                        TreasureBoxPrefs.saveFirstEntry(activity.activity, Boolean.valueOf(false));
                    }
                }
            } else if (!((TreasureBoxItem) item).pinned) {
                MainFragment.handleItemClick(activity, (TreasureBoxItem) item, position);
            }
        }
    }
}
