package ellanix;

import android.os.Build;

/**
 * Loads the root SDK info off the UI thread, caches it and hands whether it is supported to the
 * screen (message 2).
 */
class LoadDataRunnable implements Runnable {
    final SuperModeActivity activity;

    LoadDataRunnable(SuperModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String info = "api:" + Build.VERSION.SDK_INT;
        SuperModePrefs.setSdkInfo(activity, info);
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(2, Boolean.valueOf(SdkVersionParser.isSupported(info))));
    }
}
