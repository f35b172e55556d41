package com.baidu.zeus.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the zeus package downloader, in the "zeus" preference file: the downloader's own
 * switches through prefs, and for each downloaded data package (named "ac_dat", "net_flow", ...)
 * its version and its sub-version, the marker of the local copy's format or state.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "zeus";

    public final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = open(context);
    }

    private static SharedPreferences open(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getVersion(Context context, String name, int defValue) {
        return open(context).getInt(name + "_version", defValue);
    }

    public static int getIntValue(Context context, String name, int defValue) { return getVersion(context, name, defValue); }
    public static int getConfigVersion(Context context, String name, int defValue) { return getVersion(context, name, defValue); }
    public static int getInt(Context context, String name, int defValue) { return getVersion(context, name, defValue); }

    public static void setVersion(Context context, String name, int version) {
        open(context).edit().putInt(name + "_version", version).apply();
    }

    public static void setInt(Context context, String name, int version) { setVersion(context, name, version); }
    public static void setConfigVersion(Context context, String name, int version) { setVersion(context, name, version); }
    public static void putIntValue(Context context, String name, int version) { setVersion(context, name, version); }
    public static void putInt(Context context, String name, int version) { setVersion(context, name, version); }

    public static int getSubVersion(Context context, String name, int defValue) {
        return open(context).getInt(name + "_subversion", defValue);
    }

    public static int getConfigState(Context context, String name, int defValue) { return getSubVersion(context, name, defValue); }

    public static void setSubVersion(Context context, String name, int subVersion) {
        open(context).edit().putInt(name + "_subversion", subVersion).apply();
    }
}
