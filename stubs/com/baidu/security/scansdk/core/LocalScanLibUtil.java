// Stand-in for the scan-engine package's library updater: fetches the virus library from the stand-in server.
package com.baidu.security.scansdk.core;

import android.content.Context;

import com.baidu.security.plugin.ILocalScanLibUtil;

import ellanix.NetworkUtils2;

/**
 * Updates the virus library from GET /avscan/lib?version=current: 204 means it is the latest,
 * 200 carries the new library file.
 */
class LocalScanLibUtil implements ILocalScanLibUtil {

    private LocalScanLibUtil() {
    }

    public boolean initLocalScanLibrary(Context context) {
        return VirusLibrary.file(context).getParentFile().isDirectory() || VirusLibrary.file(context).getParentFile().mkdirs();
    }

    public Boolean hasLibrayUpdate(Context context, Boolean wifiOnly) {
        try {
            Object[] answer = VirusLibrary.request("/avscan/lib?version=" + VirusLibrary.version(context), null, 20000, 20000);
            return Boolean.valueOf(((Integer) answer[0]).intValue() == 200);
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    public int checkUpdateLibrary(Context context, Boolean wifiOnly) {
        if (wifiOnly.booleanValue() && NetworkUtils2.getNetworkType(context) != NetworkUtils2.TYPE_WIFI) {
            return UPDATE_WAIT_FOR_WIFI;
        }
        try {
            Object[] answer = VirusLibrary.request("/avscan/lib?version=" + VirusLibrary.version(context), null, 20000, 20000);
            int status = ((Integer) answer[0]).intValue();
            if (status == 204) {
                return UPDATE_LATEST;
            }
            if (status != 200) {
                return UPDATE_FAIL;
            }
            VirusLibrary.save(context, (String) answer[1]);
            return UPDATE_SUCCESS;
        } catch (Exception e) {
            return UPDATE_FAIL;
        }
    }

    public int checkUpdateLibrary(Context context, Boolean wifiOnly, Boolean needScan) {
        return checkUpdateLibrary(context, wifiOnly);
    }

    public String getCurrentLibraryVersion(Context context) {
        return VirusLibrary.version(context);
    }

    public String getCurrentLibraryPath(Context context) {
        return VirusLibrary.file(context).getPath();
    }
}
