package com.daldato.optimizer.module.antispam.spamcall.model;

/**
 * One row of the spam-log list: a stranger call (view type 2) or a blocked call (view type 1).
 */
public class NumberRecognitionItem {
    public StrangerLogsViewItem mStrangerLogsViewItem;
    public BlockLogsViewItem mBlockLogsViewItem;

    public int getViewItemType() {
        if (mStrangerLogsViewItem != null) {
            return 2;
        }
        return mBlockLogsViewItem != null ? 1 : 0;
    }
}
