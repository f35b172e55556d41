package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The locked apps, kept in preferences as JSON keyed by package name.
 */
public class LockedAppStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("applocks_apps", Context.MODE_PRIVATE);
    }

    public static LockedAppInfo getLockedApp(Context context, String packageName) {
        return decode(prefs(context).getString(packageName, null));
    }

    public static List getLockedApps(Context context) {
        List apps = new ArrayList();
        for (Map.Entry entry : prefs(context).getAll().entrySet()) {
            LockedAppInfo app = decode((String) entry.getValue());
            if (app != null) {
                apps.add(app);
            }
        }
        return apps;
    }

    public static void saveLockedApp(Context context, LockedAppInfo app) {
        JSONObject o = new JSONObject();
        try {
            o.put("pkg", app.getPackageName());
            o.put("created", app.getCreateTime());
            o.put("locked", app.isLocked());
            o.put("lockCount", app.getLockCount());
            o.put("openCount", app.getOpenCount());
            o.put("unlockElapsed", app.getUnlockElapsed());
            o.put("errorCount", app.getErrorCount());
            o.put("shieldElapsed", app.getShieldElapsed());
        } catch (JSONException e) {
            return;
        }
        prefs(context).edit().putString(app.getPackageName(), o.toString()).commit();
    }

    private static LockedAppInfo decode(String data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(data);
            LockedAppInfo app = new LockedAppInfo();
            app.setPackageName(o.getString("pkg"));
            app.setCreateTime(o.optLong("created"));
            app.setLocked(o.optBoolean("locked"));
            app.setLockCount(o.optLong("lockCount"));
            app.setOpenCount(o.optLong("openCount"));
            app.setUnlockElapsed(o.optLong("unlockElapsed"));
            app.setErrorCount(o.optLong("errorCount"));
            app.setShieldElapsed(o.optLong("shieldElapsed"));
            return app;
        } catch (JSONException e) {
            return null;
        }
    }
}
