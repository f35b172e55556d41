package ellanix;

import java.util.List;

/**
 * A screen's view of a running-app scan (AppCacheManager.addListener): the list of AppInfo2 found,
 * then each app measured with its stored state (-1 clean, 2 keep), then the whole list.
 */
public interface AppScanListener {
    void onScanStart();

    void onAppListReady(List apps);

    void onAppScanned(AppInfo2 app, int scanState);

    void onScanFinished(List apps);
}
