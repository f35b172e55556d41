package ellanix;

import android.content.Context;

/**
 * SharedPreferences 的静态读写封装
 */
public class PrefsUtil {

    /** File of the methods that take no file name: the app's main preference file. */
    private static final String MAIN_PREFS = "com.baidu.mobilesecurity.intl_preferences";

    public static long getLong(Context context, String key, long defValue) {
        return getLong2(context, MAIN_PREFS, key, defValue);
    }

    public static String getString(Context context, String key) {
        return getString2(context, MAIN_PREFS, key, null);
    }

    public static void putBoolean2(Context context, String prefsName, String key, boolean value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putInt2(Context context, String prefsName, String key, int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putLong2(Context context, String prefsName, String key, long value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putFloat2(Context context, String prefsName, String key, float value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    public static void putString2(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // 下面方法与SharedPreferences的get方法一致
    public static boolean getBoolean2(Context context, String prefsName, String key, boolean defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int getInt2(Context context, String prefsName, String key, int defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static long getLong2(Context context, String prefsName, String key, long defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static float getFloat2(Context context, String prefsName, String key, float defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public static String getString2(Context context, String prefsName, String key, String defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean contains2(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * @see android.content.SharedPreferences.Editor#remove(String)
     */
    public static void remove2(Context context, String prefsName, String key) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
