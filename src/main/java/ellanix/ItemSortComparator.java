/*
 * Orders template items by sort value, largest first: an item with sort 5 comes before one with
 * sort 2, and equal values compare as 0.
 */
package ellanix;

import com.daldato.optimizer.module.billguard.billinfo.parse.TemplateInfo;

import java.util.Comparator;

public class ItemSortComparator implements Comparator {
    public ItemSortComparator() {}

    public int compareSort(TemplateInfo.ItemModel first, TemplateInfo.ItemModel second) {
        return first.sort >= second.sort ? first.sort != second.sort ? -1 : 0 : 1;
    }

    public int compare(Object first, Object second) {
        return compareSort((TemplateInfo.ItemModel) first, (TemplateInfo.ItemModel) second);
    }
}
