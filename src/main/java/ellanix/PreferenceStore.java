package ellanix;

import android.content.Context;

/**
 * Reads and writes single values of a named SharedPreferences file; the typed get and put
 * overloads pick the value type from the default or value given.
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public static PreferenceStore instance() { return getInstance(); }

    public boolean contains(Context context, String prefsName, String key) {
        return PrefsUtil.contains2(context, prefsName, key);
    }

    public void remove(Context context, String prefsName, String key) {
        PrefsUtil.remove2(context, prefsName, key);
    }

    public boolean get(Context context, String prefsName, String key, boolean defValue) {
        return PrefsUtil.getBoolean2(context, prefsName, key, defValue);
    }

    public int get(Context context, String prefsName, String key, int defValue) {
        return PrefsUtil.getInt2(context, prefsName, key, defValue);
    }

    public long get(Context context, String prefsName, String key, long defValue) {
        return PrefsUtil.getLong2(context, prefsName, key, defValue);
    }

    public float get(Context context, String prefsName, String key, float defValue) {
        return PrefsUtil.getFloat2(context, prefsName, key, defValue);
    }

    public String get(Context context, String prefsName, String key, String defValue) {
        return PrefsUtil.getString2(context, prefsName, key, defValue);
    }

    public void put(Context context, String prefsName, String key, boolean value) {
        PrefsUtil.putBoolean2(context, prefsName, key, value);
    }

    public void put(Context context, String prefsName, String key, int value) {
        PrefsUtil.putInt2(context, prefsName, key, value);
    }

    public void put(Context context, String prefsName, String key, long value) {
        PrefsUtil.putLong2(context, prefsName, key, value);
    }

    public void put(Context context, String prefsName, String key, float value) {
        PrefsUtil.putFloat2(context, prefsName, key, value);
    }

    public void put(Context context, String prefsName, String key, String value) {
        PrefsUtil.putString2(context, prefsName, key, value);
    }

    public boolean getBoolean(Context context, String prefsName, String key, boolean defValue) {
        return get(context, prefsName, key, defValue);
    }

    public int getInt(Context context, String prefsName, String key, int defValue) {
        return get(context, prefsName, key, defValue);
    }

    public long getLong(Context context, String prefsName, String key, long defValue) {
        return get(context, prefsName, key, defValue);
    }

    public String getString(Context context, String prefsName, String key, String defValue) {
        return get(context, prefsName, key, defValue);
    }

    public void putBoolean(Context context, String prefsName, String key, boolean value) {
        put(context, prefsName, key, value);
    }

    public void putInt(Context context, String prefsName, String key, int value) {
        put(context, prefsName, key, value);
    }

    public void putLong(Context context, String prefsName, String key, long value) {
        put(context, prefsName, key, value);
    }

    public void putString(Context context, String prefsName, String key, String value) {
        put(context, prefsName, key, value);
    }
}
