/*
 * After a swap, reports the item that moved into a treasure box slot. Target 0 counts under
 * tbox_h_b_lf_chg and target 2 under tbox_h_b_rg_chg, keyed by the item's id; other targets and
 * selections report nothing.
 */
package ellanix;

class PagerListener implements ItemSwapListener {
    final MainFragment activity;

    PagerListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onItemSwapped(int position, int to) {
        Object item = activity.treasureAdapter.getItem(to);
        if (to == 0) {
            StatsReporter.getInstance(activity.activity).reportCount("tbox_h_b_lf_chg", String.valueOf(((TreasureBoxItem) item).id), Integer.valueOf(1));
        } else if (2 == to) {
            StatsReporter.getInstance(activity.activity).reportCount("tbox_h_b_rg_chg", String.valueOf(((TreasureBoxItem) item).id), Integer.valueOf(1));
        }
    }
}
