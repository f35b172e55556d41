package com.daldato.optimizer.module.antispam.spamcall.model;

import ellanix.DownloadItemCallback;

/**
 * One row of the spam-log list: a stranger call (view type 2) or a blocked call (view type 1).
 */
public class NumberRecognitionItem implements DownloadItemCallback {
    public StrangerLogsViewItem mStrangerLogsViewItem;
    public BlockLogsViewItem mBlockLogsViewItem;

    public int getViewItemType() {
        if (mStrangerLogsViewItem != null) {
            return 2;
        }
        return mBlockLogsViewItem != null ? 1 : 0;
    }

    /**
     * The id of the log row it shows; 0 for an empty item.
     */
    public long getId() {
        if (mStrangerLogsViewItem != null) {
            return mStrangerLogsViewItem.getId();
        }
        return mBlockLogsViewItem != null ? mBlockLogsViewItem.getId() : 0;
    }
}
