package ellanix;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an event about one package, with its version code, through StatsReporter.
 */
public class PackageReporter {
    public static void reportPackage(Context context, String packageName, String event, int versionCode) {
        JSONObject data = new JSONObject();
        try {
            data.put("pkg", packageName);
            data.put("vc", versionCode);
        } catch (JSONException e) {
            return;
        }
        StatsReporter.getInstance(context).reportJson(event, data);
    }
}
