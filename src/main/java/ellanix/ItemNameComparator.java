package ellanix;

import java.text.Collator;
import java.util.Comparator;

/**
 * 比较APP项目列表
 */
class ItemNameComparator implements Comparator {

    final TrashGroupAdapter adapter;

    ItemNameComparator(TrashGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareItems((SelectableItem) object1, (SelectableItem) object2);
    }

    /**
     * Orders by app name with the default-locale Collator. A null item or name sorts after all
     * named items.
     */
    public int compareItems(SelectableItem item1, SelectableItem item2) {
        if (item1 != null && item2 != null && item1.item.appName != null && item2.item.appName != null) {
            return Collator.getInstance().compare(item1.item.appName, item2.item.appName);
        }

        // Items without a name sort last and compare as equal to each other
        boolean named1 = item1 != null && item1.item.appName != null;
        boolean named2 = item2 != null && item2.item.appName != null;
        return Boolean.compare(named2, named1);
    }
}
