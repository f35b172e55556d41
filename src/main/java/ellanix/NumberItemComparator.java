package ellanix;

import com.daldato.optimizer.module.antispam.spamcall.model.NumberRecognitionItem;

import java.util.Comparator;

/**
 * Orders spam-log rows (stranger and blocked calls together) newest first.
 */
class NumberItemComparator implements Comparator<NumberRecognitionItem> {

    private static long dateOf(NumberRecognitionItem item) {
        if (item.mStrangerLogsViewItem != null) {
            return item.mStrangerLogsViewItem.getDate();
        }
        return item.mBlockLogsViewItem != null ? item.mBlockLogsViewItem.getDate() : 0;
    }

    @Override
    public int compare(NumberRecognitionItem a, NumberRecognitionItem b) {
        long x = dateOf(a);
        long y = dateOf(b);
        return x > y ? -1 : (x < y ? 1 : 0);
    }
}
