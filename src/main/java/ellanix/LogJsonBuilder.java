package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics log that plugins write through the host, in the "log_json" preference file:
 * numbers are totals under "n:" + type + ":" + key, JSON records are kept in the array under
 * "j:" + type, and counted JSON records have their count under "c:" + type + ":" + record.
 */
public class LogJsonBuilder {
    private static final String PREFS_NAME = "log_json";
    private static LogJsonBuilder instance;

    private final SharedPreferences prefs;

    private LogJsonBuilder(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LogJsonBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new LogJsonBuilder(context);
        }
        return instance;
    }

    /**
     * Whether logging is on: true until stop is called, and again after start.
     */
    public static boolean isReportEnabled() {
        Context context = AppContextHolder.getContext();
        return context == null || getInstance(context).prefs.getBoolean("enabled", true);
    }

    /**
     * A new log record stamped with the current time ("ts").
     */
    public static JSONObject create() {
        JSONObject record = new JSONObject();
        try {
            record.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
        }
        return record;
    }

    /**
     * A record of one shown toolbox item: its package, position and the four ids of its list
     * (project, tab, list and material).
     */
    public static JSONObject build(String pkgName, int pos, long prjId, long tabId, long listId, long matrId) {
        JSONObject record = new JSONObject();
        try {
            record.put("pkg", pkgName);
            record.put("pos", pos);
            record.put("prj_id", prjId);
            record.put("tab_id", tabId);
            record.put("list_id", listId);
            record.put("matr_id", matrId);
        } catch (JSONException e) {
        }
        return record;
    }

    public void start() {
        prefs.edit().putBoolean("enabled", true).apply();
    }

    public void stop() {
        prefs.edit().putBoolean("enabled", false).apply();
    }

    /**
     * Sets the report interval type the report client uses.
     */
    public void setInterval(int type) {
        prefs.edit().putInt("interval", type).apply();
    }

    public synchronized void addNumber(String type, String key, Number value) {
        String name = "n:" + type + ":" + key;
        prefs.edit().putLong(name, prefs.getLong(name, 0L) + value.longValue()).apply();
    }

    public synchronized void removeNumber(String type, String key, Number value) {
        String name = "n:" + type + ":" + key;
        prefs.edit().putLong(name, prefs.getLong(name, 0L) - value.longValue()).apply();
    }

    public synchronized void addJson(String type, JSONObject json) {
        JSONArray records = readArray("j:" + type);
        records.put(json);
        prefs.edit().putString("j:" + type, records.toString()).apply();
    }

    /**
     * Removes the first record equal to json.
     */
    public synchronized void removeJson(String type, JSONObject json) {
        JSONArray records = readArray("j:" + type);
        JSONArray kept = new JSONArray();
        boolean removed = false;
        String target = json.toString();
        for (int i = 0; i < records.length(); i++) {
            Object record = records.opt(i);
            if (!removed && target.equals(String.valueOf(record))) {
                removed = true;
            } else {
                kept.put(record);
            }
        }
        prefs.edit().putString("j:" + type, kept.toString()).apply();
    }

    public synchronized void addJsonWithCount(String type, JSONObject json, int count) {
        String name = "c:" + type + ":" + json.toString();
        prefs.edit().putInt(name, prefs.getInt(name, 0) + count).apply();
    }

    public synchronized void removeJsonWithCount(String type, JSONObject json, int count) {
        String name = "c:" + type + ":" + json.toString();
        prefs.edit().putInt(name, prefs.getInt(name, 0) - count).apply();
    }

    /**
     * Writes the logged values to disk now.
     */
    public void flush() {
        prefs.edit().commit();
    }

    private JSONArray readArray(String name) {
        try {
            return new JSONArray(prefs.getString(name, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
