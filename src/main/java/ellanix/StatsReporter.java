package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records statistics events on this device, in the "stats" preference file. A counter event adds
 * its value to the total kept under "c:" + category + ":" + key; a value event replaces the value
 * kept under "v:" + category + ":" + key; a JSON event is appended to the array kept under
 * "j:" + key. The report mode set last is kept under "report_mode" for the report client.
 */
public class StatsReporter {
    private static final String PREFS_NAME = "stats";
    private static StatsReporter instance;

    private final SharedPreferences prefs;

    private StatsReporter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context);
        }
        return instance;
    }

    public static StatsReporter get(Context context) { return getInstance(context); }

    /**
     * Adds value to the counter of category/key.
     */
    public synchronized void report(String category, String key, int value) {
        String name = "c:" + category + ":" + key;
        prefs.edit().putLong(name, prefs.getLong(name, 0L) + value).apply();
    }

    public void sendEvent(String category, String key, int value) { report(category, key, value); }
    public void reportState(String category, String key, int value) { report(category, key, value); }
    public void reportStat(String category, String key, int value) { report(category, key, value); }
    public void reportEventNow(String category, String key, int value) { report(category, key, value); }
    public void reportCumulativeEvent(String category, String key, int value) { report(category, key, value); }
    public void record(String category, String key, int value) { report(category, key, value); }

    /**
     * Appends one JSON record to the records of key.
     */
    public synchronized void report(String key, JSONObject data) {
        String name = "j:" + key;
        JSONArray records;
        try {
            records = new JSONArray(prefs.getString(name, "[]"));
        } catch (JSONException e) {
            records = new JSONArray();
        }
        records.put(data);
        prefs.edit().putString(name, records.toString()).apply();
    }

    /**
     * Sets the report mode (priority) the report client uses for the events recorded so far.
     */
    public void setReportMode(int mode) {
        prefs.edit().putInt("report_mode", mode).apply();
    }

    public void triggerReport(int mode) { setReportMode(mode); }
    public void setPriority(int mode) { setReportMode(mode); }
    public void setMode(int mode) { setReportMode(mode); }
    public void reportStart(int mode) { setReportMode(mode); }
    public void reportPosition(int mode) { setReportMode(mode); }
    public void reportNow(int mode) { setReportMode(mode); }
    public void reportLevel(int mode) { setReportMode(mode); }
    public void reportClick(int mode) { setReportMode(mode); }
    public void reportAction(int mode) { setReportMode(mode); }
    public void report(int mode) { setReportMode(mode); }
    public void record(int mode) { setReportMode(mode); }
    public void commit(int mode) { setReportMode(mode); }

    public void reportEvent(String category, String key, int value) {
        report(category, key, value);
    }

    public void reportEvent(String key, JSONObject data) {
        report(key, data);
    }

    /**
     * Counts one opening of a screen from the given source.
     */
    public void reportSource(int source) {
        report("source", String.valueOf(source), 1);
    }

    public void reportJson(String key, JSONObject data) {
        report(key, data);
    }

    public void increaseCount(String category, String key, int value) {
        report(category, key, value);
    }

    public void reportCount(String category, String key, int value) {
        report(category, key, value);
    }

    /**
     * Stores value for category/key in place of the previous one, rather than adding to it.
     */
    public void reportValue(String category, String key, int value) {
        prefs.edit().putLong("v:" + category + ":" + key, value).apply();
    }

    /**
     * Writes the recorded events to disk now.
     */
    public void flush() {
        prefs.edit().commit();
    }

    public void sendStats() { flush(); }
}
