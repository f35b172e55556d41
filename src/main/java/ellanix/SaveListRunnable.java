/*
 * Background job for syncRecords: it builds the merged list and writes it with saveAll, skipping
 * the write when the list is null or empty, so the existing rows are kept.
 */
package ellanix;

import java.util.ArrayList;

class SaveListRunnable implements Runnable {
    final PreventWakeManager manager;

    SaveListRunnable(PreventWakeManager preventWakeManager) {
        this.manager = preventWakeManager;
    }

    @Override
    public void run() {
        ArrayList<PreventWakeItem> list = this.manager.buildMergedList();
        if (list != null && list.size() > 0) {
            new PreventWakeDao(this.manager.context).saveAll(list);
        }
    }
}
