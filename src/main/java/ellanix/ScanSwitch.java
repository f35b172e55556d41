package ellanix;

import android.content.Context;

/**
 * Whether the trash scan of external storage can run: the storage must be mounted.
 */
public class ScanSwitch {
    private static ScanSwitch instance;

    private ScanSwitch() {
    }

    public static synchronized ScanSwitch getInstance(Context context) {
        if (instance == null) {
            instance = new ScanSwitch();
        }
        return instance;
    }

    public boolean isEnabled() {
        return StorageUtil.isMounted();
    }
}
