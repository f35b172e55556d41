package com.baidu.security.scansdk.core;

import android.content.Context;

import com.baidu.security.plugin.ILocalScanLibUtil;

/** Test stand-in for the class the scan-engine plugin apk carries; found through the plugin loader. */
class LocalScanLibUtil implements ILocalScanLibUtil {

    private LocalScanLibUtil() {
    }

    public boolean initLocalScanLibrary(Context context) {
        return true;
    }

    public Boolean hasLibrayUpdate(Context context, Boolean wifiOnly) {
        return wifiOnly;
    }

    /** wifiOnly null throws, to show how the manager reports a plugin failure. */
    public int checkUpdateLibrary(Context context, Boolean wifiOnly) {
        return wifiOnly.booleanValue() ? UPDATE_WAIT_FOR_WIFI : UPDATE_SUCCESS;
    }

    public int checkUpdateLibrary(Context context, Boolean wifiOnly, Boolean needScan) {
        return checkUpdateLibrary(context, wifiOnly);
    }

    public String getCurrentLibraryVersion(Context context) {
        return "1.0";
    }

    public String getCurrentLibraryPath(Context context) {
        return context.getFilesDir().getPath();
    }
}
