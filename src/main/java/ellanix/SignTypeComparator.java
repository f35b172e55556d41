package ellanix;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

import java.util.Comparator;

/**
 * Orders AppInfoItems by signature check result, the higher signType first (2, an ungenuine
 * signature, before 1 and 0), then by label.
 */
public class SignTypeComparator implements Comparator {
    private final NameAscComparator byName = new NameAscComparator();

    @Override
    public int compare(Object first, Object second) {
        int result = ((AppInfoItem) second).signType - ((AppInfoItem) first).signType;
        return result != 0 ? result : byName.compare(first, second);
    }
}
