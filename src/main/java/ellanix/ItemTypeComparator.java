/*
 * Orders SafeSearchItem objects by ascending priority, so sorting with it puts lower priority
 * values first.
 */
package ellanix;

import java.util.Comparator;

public class ItemTypeComparator
    implements Comparator
{

    ItemTypeComparator()
    {
    }

    public int compare(SafeSearchItem item1, SafeSearchItem item2)
    {
        // Gives -1, 0 or 1; for example, priorities 1 and 3 give -1, and 3 and 3 give 0.
        return item1.priority <= item2.priority ? item1.priority != item2.priority ? -1 : 0 : 1;
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compare((SafeSearchItem)first, (SafeSearchItem)second);
    }
}
