package ellanix;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainFragment activity;

    ItemClickListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Item id 7 opens the toolbox, first reloading its items when the toolbox adapter exists.
     * Other items run their own click, and then the home bar adapter is notified.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        Object obj = activity.homeBarAdapter.getItem(i);
        if (obj instanceof TreasureBoxItem) {
            if (7 == ((TreasureBoxItem) obj).id) {
                if (activity.toolboxAdapter != null) {
                    activity.toolboxAdapter.setItems(BeanManager.getInstance().getDisplayList(activity.activity, activity.handler));
                }
                activity.openToolbox();
            } else {
                ((TreasureBoxItem) obj).onClick(activity.activity);
                activity.homeBarAdapter.notifyDataSetChanged();
            }
        }
    }
}
