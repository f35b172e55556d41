/*
 * Orders ApkFileInfo entries by their lastModified values for ApkScanTask's final sort.
 */
package ellanix;

import java.text.Collator;
import java.util.Comparator;

class DateDescComparator implements Comparator {

    final ApkScanTask task;

    DateDescComparator(ApkScanTask task) {
        this.task = task;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByDate((ApkFileInfo) object1, (ApkFileInfo) object2);
    }

    public int compareByDate(ApkFileInfo info1, ApkFileInfo info2) {
        Collator collator = Collator.getInstance();
        // Both values are compared as decimal strings through the default locale's Collator, and
        // passing info2 first reverses the collator's order.
        return collator.compare(String.valueOf(info2.lastModified), String.valueOf(info1.lastModified));
    }

}
