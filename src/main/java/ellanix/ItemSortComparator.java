package ellanix;

import com.daldato.optimizer.module.billguard.billinfo.parse.TemplateInfo;

import java.util.Comparator;

public class ItemSortComparator implements Comparator {
    public ItemSortComparator() {}

    public int compareSort(TemplateInfo.ItemModel itemmodel, TemplateInfo.ItemModel itemmodel1) {
        // Descending by sort, so sort 5 comes before sort 2. Equal values compare as 0.
        return itemmodel.sort >= itemmodel1.sort ? itemmodel.sort != itemmodel1.sort ? -1 : 0 : 1;
    }

    public int compare(Object obj, Object obj1) {
        return compareSort((TemplateInfo.ItemModel) obj, (TemplateInfo.ItemModel) obj1);
    }
}
