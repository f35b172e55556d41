/*
 * Sorts the finished section. Elements are cast to DownloadItem, so other types throw
 * ClassCastException.
 */
package ellanix;

import java.util.Comparator;

/**
 * Comparator to sort tasks by finished time (desc).
 */
public class FinishedTimeComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        DownloadItem item1 = (DownloadItem) first;
        DownloadItem item2 = (DownloadItem) second;
        return compareByFinishedTime(item1, item2);
    }

    /**
     * For example, finishedTime 200 against 100 returns -1, so the 200 item comes first; equal
     * times return 0.
     */
    public int compareByFinishedTime(DownloadItem item1, DownloadItem item2) {
        if (item1.finishedTime > item2.finishedTime) {
            return -1;
        } else if (item1.finishedTime < item2.finishedTime) {
            return 1;
        }
        return 0;
    }
}
