package ellanix;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Card 1: apps that can be moved to the SD card (not there yet, both move flags set). A tap opens
 * the app's settings page, where Android moves it.
 */
public class MoveAppTask extends ManageCardTask {

    public MoveAppTask(Activity activity, ActionCallback emptyCallback, int cardType) {
        super(activity, emptyCallback, cardType);
    }

    @Override
    protected Map<String, Long> scan() {
        Map<String, Long> found = new LinkedHashMap<String, Long>();
        if (!StorageUtil.isExternalStorageMounted()) {
            return found;
        }
        boolean unlocked = DeviceChecker.isRooted();
        List apps = AppInfoManager.getInstance(activity).getInstalledApps();
        for (AppInfo app : (List<AppInfo>) apps) {
            if (app == null || activity.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            boolean[] can = PackageHelper.getMoveFlags(app, unlocked);
            if (app.isOnSdCard() || !can[0] || !can[1]) {
                continue;
            }
            found.put(app.getPackageName(),
                    StorageUtil.getInstalledAppSize(activity, app.getPackageName()));
        }
        return found;
    }

    @Override
    protected void act(String packageName) {
        PackageHelper.showAppDetails(activity, packageName);
    }

    public int getMovableCount() {
        return getCount();
    }

    public long getMovableSize() {
        return getTotalSize();
    }
}
