package ellanix;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

import java.util.Comparator;

/**
 * Orders AppInfoItems by first install time, the newest first; apps no longer installed last.
 */
public class InstallTimeComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        long a = installTime((AppInfoItem) first);
        long b = installTime((AppInfoItem) second);
        return a == b ? 0 : (a > b ? -1 : 1);
    }

    private static long installTime(AppInfoItem item) {
        AppInfo info = AppInfoManager.getInstance(AppContextHolder.getContext()).getAppInfo(item.pkgName);
        return info != null ? info.getInstallTime() : 0L;
    }
}
