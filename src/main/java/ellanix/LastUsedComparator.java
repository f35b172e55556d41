/*
 * Sorts the active section. Elements are cast to DownloadItem, so other types throw
 * ClassCastException.
 */
package ellanix;

import java.util.Comparator;

/**
 * Comparator to sort tasks by last-used time (desc).
 */
public class LastUsedComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        DownloadItem item1 = (DownloadItem) first;
        DownloadItem item2 = (DownloadItem) second;
        return compareByLastUsed(item1, item2);
    }

    /**
     * For example, lastUsedTime 300 against 150 returns -1, so the 300 item comes first; equal
     * times return 0.
     */
    public int compareByLastUsed(DownloadItem item1, DownloadItem item2) {
        if (item1.lastUsedTime > item2.lastUsedTime) {
            return -1;
        } else if (item1.lastUsedTime < item2.lastUsedTime) {
            return 1;
        }
        return 0;
    }
}
