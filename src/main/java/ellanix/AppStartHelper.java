package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bookkeeping of app starts: the number of starts and the version started, the started flag of
 * this process, and the start record in the statistics log.
 */
public class AppStartHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_start", Context.MODE_PRIVATE);
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Counts this start and remembers the version, keeping the one started before as the
     * previous version (it differs after an upgrade).
     */
    public static void prepare(Context context) {
        SharedPreferences prefs = prefs(context);
        int version = versionCode(context);
        prefs.edit()
                .putInt("start_count", prefs.getInt("start_count", 0) + 1)
                .putInt("previous_version", prefs.getInt("version", version))
                .putInt("version", version)
                .putLong("last_start", System.currentTimeMillis())
                .apply();
    }

    /** Marks whether the app has finished starting. */
    public static void setStartFlag(Context context, boolean started) {
        prefs(context).edit().putBoolean("started", started).apply();
    }

    /** Adds the start record, with the start count and version, to the statistics log. */
    public static void reportStart(Context context, JSONObject record) {
        SharedPreferences prefs = prefs(context);
        try {
            record.put("count", prefs.getInt("start_count", 0));
            record.put("vc", versionCode(context));
            record.put("pvc", prefs.getInt("previous_version", 0));
        } catch (JSONException e) {
            // the record keeps the fields it has
        }
        LogJsonBuilder.getInstance(context).addJson("app_start", record);
    }
}
