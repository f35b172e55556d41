/*
 * Orders spam items newest first by record time, for LoadSpamItemsTask's sort.
 */
package ellanix;

import java.util.Comparator;

class SpamSmsItemComparator implements Comparator {
    /**
     * A larger time returns -1 and so sorts first: times 200 and 100 give -1, times 100 and 200
     * give 1, and equal times or any null item give 0.
     */
    public int compareByTime(SpamSmsItem spamSmsItem, SpamSmsItem spamSmsItem2) {
        int result = 0;
        if (!(spamSmsItem == null || spamSmsItem2 == null)) {
            SpamSmsRecord item = spamSmsItem.getItem();
            SpamSmsRecord item2 = spamSmsItem2.getItem();
            if (item.time > item2.time) {
                result = -1;
            } else if (item.time < item2.time) {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByTime((SpamSmsItem) first, (SpamSmsItem) second);
    }
}
