/*
 * Orders super items by sort value, largest first, so groupItems lists higher-sorted groups on
 * top; equal values compare as 0.
 */
package ellanix;

import com.daldato.optimizer.module.billguard.billinfo.parse.TemplateInfo;

import java.util.Comparator;

public class SuperItemSortComparator implements Comparator {
    public SuperItemSortComparator() {}

    public int compareSort(TemplateInfo.SuperItemModel item1, TemplateInfo.SuperItemModel item2) {
        return item1.sort >= item2.sort ? item1.sort != item2.sort ? -1 : 0 : 1;
    }

    public int compare(Object first, Object second) {
        return compareSort((TemplateInfo.SuperItemModel) first, (TemplateInfo.SuperItemModel) second);
    }
}
