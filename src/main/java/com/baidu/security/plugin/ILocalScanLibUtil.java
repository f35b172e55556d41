/*
 * Declares loading, update checks, and version and path lookup for the local scan library.
 */
package com.baidu.security.plugin;

import android.content.Context;

public interface ILocalScanLibUtil {
    /**
     * Same values as IAvScanPluginUpdateUtil: 1 for success and negative codes for the other
     * outcomes.
     */
    public static final int UPDATE_SUCCESS=1;
    public static final int UPDATE_FAIL=-1;
    public static final int UPDATE_LATEST=-2;
    public static final int UPDATE_WAIT_FOR_WIFI=-3;
    public boolean initLocalScanLibrary(Context context);
    public Boolean hasLibrayUpdate(Context context, Boolean wifiOnly);
    public int checkUpdateLibrary(Context context, Boolean wifiOnly);

    
    /**
     * Adds a needScan flag to the two-argument update check.
     */
    public int checkUpdateLibrary(Context context, Boolean wifiOnly, Boolean needScan);
    public String getCurrentLibraryVersion(Context context);

    public String getCurrentLibraryPath(Context context);
}
