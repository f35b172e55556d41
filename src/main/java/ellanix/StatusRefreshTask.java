/*
 * Background pass that picks which home grid slot to mark. It scans display positions in
 * HomeLayoutConfig.displayOrder and records the first slot with an active remind (state 1) or an
 * unclicked 'new' marker (state 2). Each path ends by sending message 1205 to the handler.
 */
package ellanix;

import android.content.Context;
import android.os.Handler;

class StatusRefreshTask implements Runnable {
    final BeanManager manager;
    final Context context;
    final Handler handler;

    StatusRefreshTask(BeanManager manager, Context context, Handler handler) {
        this.manager = manager;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Remind beats new within a slot, and the first match in scan order wins; with no match,
        // the previous index and state stay as they were.
        for (int i : HomeLayoutConfig.displayOrder) {
            if (manager.displayList.get(i) == null) {
                continue;
            }
            if (((TreasureBoxItem) manager.displayList.get(i)).isRemindShown(context)
                    && ((TreasureBoxItem) manager.displayList.get(i)).remindEnabled) {
                manager.currentIndex = i;
                manager.currentState = 1; // remind
                break;
            } else if (((TreasureBoxItem) manager.displayList.get(i)).isNewRemindEnabled(context)
                    && !((TreasureBoxItem) manager.displayList.get(i)).newClicked) {
                manager.currentIndex = i;
                manager.currentState = 2; // new
                break;
            }
        }

        // Slot 4 holds the BeanBoxItem, so its state comes from the configurable beans. Any remind
        // returns at once with state 1; otherwise state 2 stays if a bean is new. Index and state
        // are cleared to -1 only when every bean is quiet.
        if (manager.currentIndex == 4) {
            manager.getBeans(context);
            if (manager.beans != null && manager.beans.size() > 0) {
                int invisibleCount = 0;
                for (int i = 0; i < manager.beans.size(); i++) {
                    System.currentTimeMillis();
                    if (((TreasureBoxItem) manager.beans.get(i)).isRemindShown(context)
                            && ((TreasureBoxItem) manager.beans.get(i)).remindEnabled) {
                        manager.currentState = 1; // remind
                        handler.sendEmptyMessage(1205);
                        return;
                    } else if (((TreasureBoxItem) manager.beans.get(i)).isNewRemindEnabled(context)
                            && !((TreasureBoxItem) manager.beans.get(i)).newClicked) {
                        manager.currentState = 2; // new
                    } else {
                        invisibleCount++;
                    }
                }
                if (manager.beans.size() == invisibleCount) {
                    manager.currentIndex = -1;
                    manager.currentState = -1;
                }
            } else {
                manager.currentIndex = -1;
                manager.currentState = -1;
            }
        }

        handler.sendEmptyMessage(1205);
    }
}
