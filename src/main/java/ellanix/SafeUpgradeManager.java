package ellanix;

import android.content.Context;

/**
 * Installs the pre-downloaded app store once it is due (the same rules as on leaving the home
 * screen: MainActivity2.checkAppSearch).
 */
public class SafeUpgradeManager {
    private static SafeUpgradeManager instance;

    public static synchronized SafeUpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SafeUpgradeManager();
        }
        return instance;
    }

    public void startInstallIfReady() {
        MainActivity2.checkAppSearch();
    }
}
