package ellanix;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

import java.util.Comparator;

/**
 * Orders AppInfoItems by label, A to Z, ignoring case; equal labels by package name.
 */
public class NameAscComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        AppInfoItem a = (AppInfoItem) first;
        AppInfoItem b = (AppInfoItem) second;
        int result = String.valueOf(a.label).compareToIgnoreCase(String.valueOf(b.label));
        return result != 0 ? result : a.pkgName.compareTo(b.pkgName);
    }
}
