package ellanix;

import java.util.List;

/**
 * Events of a scan of the running apps (AppCacheManager.scan).
 */
public interface CacheScanCallback {
    void onScanStart();

    /** All apps found, before each is measured. */
    void onScanList(List list);

    /** One app measured; state is the stored app state (-1 clean, 2 keep). */
    void onAppFound(AppInfo2 appInfo, int state);

    void onScanEnd(List list);
}
