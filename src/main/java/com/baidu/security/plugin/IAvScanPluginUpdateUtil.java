/*
 * Declares the plugin update check and the engine version query.
 */
package com.baidu.security.plugin;

import android.content.Context;

public interface IAvScanPluginUpdateUtil {

	/**
	 * Only success is positive; the other three outcomes are negative.
	 */
	public static final int UPDATE_SUCCESS = 1;
	public static final int UPDATE_FAIL = -1;
	public static final int UPDATE_LATEST = -2;
	public static final int UPDATE_WAIT_FOR_WIFI = -3;

	public int checkUpdateAvScanPlugin(Context context, boolean wifiOnly);

	public String getCurrentEngineVersion(Context context);

}
