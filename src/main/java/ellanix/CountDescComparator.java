/*
 * Orders SmsRecord values by date, newest first: compareByCount returns -1 when the first record
 * is later, 1 when it is earlier and 0 on equal dates.
 */
package ellanix;

import java.util.Comparator;

// 按 date 降序
class CountDescComparator implements Comparator<SmsRecord> {

    final SpamLoadTask task;

    CountDescComparator(SpamLoadTask task) {
        this.task = task;
    }

    @Override
    public int compare(SmsRecord r1, SmsRecord r2) {
        return compareByCount(r1, r2);
    }

    public int compareByCount(SmsRecord item1, SmsRecord item2) {
        if (item2.date == item1.date)
            return 0;

        if (item2.date > item1.date)
            return 1;

        return -1;
    }

}
