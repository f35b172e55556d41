/*
 * Typed getters and setters over one shared preferences file, each reading or writing a fixed
 * string key through PreferenceStore.instance(). Each getter passes the default to use when
 * nothing is stored under its key, so a get and a set only meet when they build exactly the same
 * key. Several keys append an int or string argument to a fixed prefix, giving one stored value
 * per index or per account string. The class keeps no state of its own; all storage goes through
 * PreferenceStore.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

public class PackageLauncher {

    /**
     * Its getter defaults to true, so this flag reads as true until false is written here.
     */
    public static void setScreenOffTrafficFlowEnable(Context context, boolean enable) {
        PreferenceStore.instance().put(context, "com.baidu.mobilesecurity.intl_preferences",
                "screen_off_traffic_flow_enable", enable);
    }

    public static boolean getScreenOffTrafficFlowEnable(Context context) {
        return PreferenceStore.instance().get(context, "com.baidu.mobilesecurity.intl_preferences",
                "screen_off_traffic_flow_enable", true);
    }
    
	/**
	 * Defaults to false, so with nothing stored this reports not launched until
	 * setAppLaunched(context, true) runs.
	 */
	public static boolean getAppLaunched(Context context) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences", "app_launched",
				false);
	}
	
	/**
	 * Kept under its own key, separate from app_launched, so the two launch flags are set and read
	 * independently.
	 */
	public static boolean getAppV8Launched(Context context) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences",
				"app_v8_launched", false);
	}
	
	public static void setAppV8Launched(Context context, boolean v8_launched) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences",
				"app_v8_launched", v8_launched);
	}
	
	public static void setAppLaunched(Context context, boolean launched) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", "app_launched",
				launched);
	}
	
	/**
	 * The caller supplies the default; passing 0L, for example, makes a missing time read as 0.
	 */
	public static long getLastSplashTime(Context context, long defaultValue) {
	    return PreferenceStore.instance().get(context,
	            "com.baidu.mobilesecurity.intl_preferences", "last_splash_time", defaultValue);
	}
	
	public static void setLastSplashTime(Context context, long value) {
	    PreferenceStore.instance().put(context,
	            "com.baidu.mobilesecurity.intl_preferences", "last_splash_time", value);
	}
	
	/**
	 * Reads false when no pending update has been stored.
	 */
	public static boolean getPendingUpdate(Context context) {
		return PreferenceStore.instance().get(context,
			"com.baidu.mobilesecurity.intl_preferences", "pending_update", false);
	}
	
	public static void setPendingUpdate(Context context, boolean pendingUpdate) {
		PreferenceStore.instance().put(context,
			"com.baidu.mobilesecurity.intl_preferences", "pending_update", pendingUpdate);
	}
	
    /**
     * Key shared by the getter and setter below; the getter defaults to true when nothing is
     * stored.
     */
    private static final String MOVETOSD_NOTIFICATION_WHEN_INSTALLED = "MOVETOSD_NOTIFICATION_WHEN_INSTALLED";
    public static boolean getMoveToSdNotificationWhenInstalled(Context context) {
        return PreferenceStore.instance().get(
                context, 
                "com.baidu.mobilesecurity.intl_preferences", 
                MOVETOSD_NOTIFICATION_WHEN_INSTALLED, 
                true);
    }
    
    public static void setMoveToSdNotificationWhenInstalled(Context context, boolean alwaysShow) {
        PreferenceStore.instance().put(
                context, 
                "com.baidu.mobilesecurity.intl_preferences", 
                MOVETOSD_NOTIFICATION_WHEN_INSTALLED, 
                alwaysShow);
    }
	
    /**
     * Unlike most getters here, the caller chooses the value returned when no shortcut state has
     * been stored.
     */
    public static boolean getFreezeMgrShortcutState(Context context, boolean defaultValue) {
        return PreferenceStore.instance().get(
                context, 
                "com.baidu.mobilesecurity.intl_preferences",
                "freezemgr_shoirtcut_state", 
                defaultValue);
    }
    
    public static void setFreezeMgrShortcutState(Context context, boolean added) {
        PreferenceStore.instance().put(
                context, 
                "com.baidu.mobilesecurity.intl_preferences",
                "freezemgr_shoirtcut_state", 
                added);
    }
    
    /**
     * Returns 100 when nothing is stored; this class writes no battery_scale value itself.
     */
    public static int getBatteryScale(Context context) {
        return PreferenceStore.instance().get(
                context,
                "com.baidu.mobilesecurity.intl_preferences",
                "battery_scale", 
                100);
    }
    
    /**
     * Stores the int init state under freezemgr_init; this class has no getter for it.
     */
    public static void setFreezeMgrInit(Context context, int init_state) {
        PreferenceStore.instance().put(
                context,
                "com.baidu.mobilesecurity.intl_preferences", 
                "freezemgr_init", 
                init_state);
    }
    
	/**
	 * Both this flag and the 91plugin_nm flag below read false when unset, and each has a setter
	 * using the same key.
	 */
	public static boolean getDxfwNm(Context context) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences",
				"dxfw_nm",
				false);
	}
	
	public static void setDxfwNm(Context context, boolean nm) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", "dxfw_nm", nm);
	}
	
	public static boolean get91PluginNm(Context context) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences",
				"91plugin_nm",
				false);
	}
	
	public static void set91PluginNm(Context context, boolean nm) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", "91plugin_nm", nm);
	}
	
	/**
	 * Reads 0L when no update time has been stored.
	 */
	public static long getBdPassportUserPortraitUpdateTime(Context context) {
	    return PreferenceStore.instance().get(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "bdpassport_user_portrait_update_time", 0L);
	}
	
	public static void setBdPassportUserPortraitUpdateTime(Context context, long time) {
	    PreferenceStore.instance().put(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "bdpassport_user_portrait_update_time", time);
	}
	
	/**
	 * The key ends with the second argument, so each account string gets its own entry; "abc"
	 * stores under a key ending in _abc. A null second argument becomes the text null in the key.
	 */
	public static void setBdPassportPortraitUrl(Context context, String bduss, String portrait) {
	    PreferenceStore.instance().put(context,
	            "com.baidu.mobilesecurity.intl_preferences",
	            "bdpassport_portrait_url_" + bduss, portrait);
	}
	
	/**
	 * Returns an empty string, not null, when no entry exists for that account string.
	 */
	public static String getBdPassportPortraitUrl(Context context, String bduss) {
	    return PreferenceStore.instance().get(context,
	            "com.baidu.mobilesecurity.intl_preferences",
	            "bdpassport_portrait_url_" + bduss, "");
	}
	
	/**
	 * Reads 0L when no report time has been stored.
	 */
	public static long getLastTobReportTime(Context context) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences",
				"last_tob_report_time", 0L);
	}
	
	public static void setLastTobReportTime(Context context, long value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences",
				"last_tob_report_time", value);
	}
	
	/**
	 * Returns 0 when nothing is stored; an increment is a read here followed by a separate write
	 * through setSafeSearchUseTimes.
	 */
	public static int getSafeSearchUseTimes(Context context) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences",
				"safesearch_usetimes", 0);
	}
	
	public static void setSafeSearchUseTimes(Context context, int value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"safesearch_usetimes", value);
	}
	
	/**
	 * Reads an empty string when no browser has been selected.
	 */
	public static String getSafeSearchSelectedBrowser(Context context) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences",
				"safesearch_selected_browser", "");
	}
	
	public static void setSafeSearchSelectedBrowser(Context context, String value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"safesearch_selected_browser", value);
	}
	
	/**
	 * The superacc values are stored as a time, a count and an id; only the id has a getter in
	 * this class.
	 */
	public static void setSuperAccDisplayTime(Context context, long value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"superacc_display_time", value);
	}
	
	public static void setSuperAccDlgTimes(Context context, int value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"superacc_dlg_times", value);
	}
	
	public static void setSuperAccDlgId(Context context, String value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"superacc_dlg_id", value);
	}
	
	/**
	 * Returns an empty string when no id has been stored.
	 */
	public static String getSuperAccDlgId(Context context) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"superacc_dlg_id", "");
	}
	
	/**
	 * Stores the value under ad_r_s; this class has no getter for it.
	 */
	public static void setAdRS(Context context, String value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"ad_r_s", value);
	}
	
	/**
	 * Pairs with getQCleanPressTime, which returns 0L before the first press time is stored.
	 */
	public static void setQCleanPressTime(Context context, long value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"qclean_press_time", value);
	}
	
	public static long getQCleanPressTime(Context context) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"qclean_press_time", 0L);
	}
	
	/**
	 * Stores the enter time under dclean_enter_time; this class has no getter for it.
	 */
	public static void setDCleanEnterTime(Context context, long value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"dclean_enter_time", value);
	}
	
	/**
	 * Each index gets its own key: which = 3 writes statusbar_usedtime_item_3. Negative indexes
	 * are accepted and give keys such as statusbar_usedtime_item_-1.
	 */
	public static void setStatusBarUsedTimeItem(Context context, int which, long value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"statusbar_usedtime_item_" + which, value);
	}

    /**
     * Uses the same per-index key scheme, read back by getStatusBarPullTimeItem with a default of
     * 0L.
     */
    public static void setStatusBarPullTimeItem(Context context, int which, long value) {
        PreferenceStore.instance().put(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "statusbar_pulltime_item_" + which, value);
    }
	
	public static long getStatusBarPullTimeItem(Context context, int which) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"statusbar_pulltime_item_" + which, 0L);
	}
	
	/**
	 * Null or empty content is ignored, so an existing entry for that index is kept rather than
	 * cleared; the getter then still returns the old text, or an empty string if none was ever
	 * stored.
	 */
	public static void setStatusBarPullContentItem(Context context, int which, String value) {
	    if (!TextUtils.isEmpty(value)) {
	        PreferenceStore.instance().put(context,
	                "com.baidu.mobilesecurity.intl_preferences", 
	                "statusbar_pulllcontent_item_" + which, value);
	    }
	}
	
	public static String getStatusBarPullContentItem(Context context, int which) {
	    return PreferenceStore.instance().get(context,
                "com.baidu.mobilesecurity.intl_preferences", 
                "statusbar_pulllcontent_item_" + which, "");
	}

    /**
     * Per-index flag that getStatusBarPullNewItem reads as false when unset.
     */
    public static void setStatusBarPullNewItem(Context context, int which, boolean value) {
        PreferenceStore.instance().put(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "statusbar_pulllnew_item_" + which, value);
    }
	
	public static boolean getStatusBarPullNewItem(Context context, int which) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"statusbar_pulllnew_item_" + which, false);
	}
	
	/**
	 * Per-index flag, false when nothing is stored for that index.
	 */
	public static boolean getStatusBarNewReportItem(Context context, int which) {
		return PreferenceStore.instance().get(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"statusbar_newreport_item_" + which, false);
	}
	
	public static void setStatusBarNewReportItem(Context context, int which, boolean value) {
		PreferenceStore.instance().put(context,
				"com.baidu.mobilesecurity.intl_preferences", 
				"statusbar_newreport_item_" + which, value);
	}
	
	/**
	 * Reads false until setBonusEntered stores a value.
	 */
	public static boolean getBonusEntered(Context context) {
        return PreferenceStore.instance().get(
                context, 
                "com.baidu.mobilesecurity.intl_preferences", 
                "bonus_entered", 
                false);
    }
	
	public static void setBonusEntered(Context context, boolean entered) {
        PreferenceStore.instance().put(
                context,
                "com.baidu.mobilesecurity.intl_preferences", 
                "bonus_entered", 
                entered);
    }
	
	/**
	 * Reads false until setAntiUninstallWarning stores a value.
	 */
	public static boolean getAntiUninstallWarning(Context context) {
        return PreferenceStore.instance().get(
                context, 
                "com.baidu.mobilesecurity.intl_preferences", 
                "anti_uninstall_warning", 
                false);
    }
	
	public static void setAntiUninstallWarning(Context context, boolean warning) {
        PreferenceStore.instance().put(
                context,
                "com.baidu.mobilesecurity.intl_preferences", 
                "anti_uninstall_warning", 
                warning);
    }
	
	/**
	 * Stores the login type as an int; this class has no getter for it.
	 */
	public static void setBdPassportLoginType(Context context, int type) {
	    PreferenceStore.instance().put(context,
	            "com.baidu.mobilesecurity.intl_preferences",
	            "bdpassport_login_type", type);
	}
	
	/**
	 * Unlike the other string getters here, this returns null when nothing is stored, so callers
	 * must check for null before comparing.
	 */
	public static String getLastReportedLc(Context context) {
	    return PreferenceStore.instance().get(context,
	            "com.baidu.mobilesecurity.intl_preferences",
	            "last_reported_lc", null);
	}
	
	public static void setLastReportedLc(Context context, String lc) {
	    PreferenceStore.instance().put(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "last_reported_lc", lc);
	}
	
	/**
	 * Returns -1 when no version has been stored, keeping that case apart from a stored 0.
	 */
	public static int getBusyboxVersion(Context context) {
	    return PreferenceStore.instance().get(context,
	            "com.baidu.mobilesecurity.intl_preferences",
	            "busybox_version", -1);
	}
	
	public static void setBusyboxVersion(Context context, int version) {
	    PreferenceStore.instance().put(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "busybox_version", version);
	}
	
	/**
	 * update_max and update_count are separate keys, each read as 0 when unset; comparing the two
	 * is left to callers.
	 */
	public static void setUpdateMax(Context context, int max) {
        PreferenceStore.instance().put(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "update_max", max);
    }
	
	public static int getUpdateMax(Context context) {
        return PreferenceStore.instance().get(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "update_max", 0);
    }
	
	public static void setUpdateCount(Context context, int count) {
        PreferenceStore.instance().put(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "update_count", count);
    }
	
	public static int getUpdateCount(Context context) {
        return PreferenceStore.instance().get(context,
                "com.baidu.mobilesecurity.intl_preferences",
                "update_count", 0);
    }
	
	/**
	 * Reads back as an empty string when no id has been stored.
	 */
	public static void setHomeOpsRecId(Context context, String field_rec_id) {
	    PreferenceStore.instance().put(context,
	            "com.baidu.mobilesecurity.intl_preferences",
	            "home_ops_rec_id", field_rec_id);
	}
	
	public static String getHomeOpsRecId(Context context) {
	    return PreferenceStore.instance().get(context,
	            "com.baidu.mobilesecurity.intl_preferences",
	            "home_ops_rec_id", "");
	}
}
