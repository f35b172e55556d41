/*
 * Orders toolbox items so that any item whose uiState is 3 sorts after every item whose uiState is
 * not 3, and all other pairs compare equal.
 */
package ellanix;

import java.util.Comparator;

public class InstallStatusComparator
    implements Comparator
{

    public InstallStatusComparator(ToolboxInstallStatusManager manager)
    {
        owner = manager;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareByStatus((ToolboxItem)lhs, (ToolboxItem)rhs);
    }

    public int compareByStatus(ToolboxItem item1, ToolboxItem item2)
    {
        if((item1.uiState == 3) && (item2.uiState != 3))
            return 1;
        // Example: items with uiState [3, 1, 0] become [1, 0, 3] under Collections.sort, which is
        // stable and so keeps 1 before 0.
        return ((item1.uiState != 3) && (item2.uiState == 3)) ? -1 : 0;
    }

    final ToolboxInstallStatusManager owner;
}
