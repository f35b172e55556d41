/*
 * Sends plugin stats through StatsReporter. It either counts 1 under "p2_c", or sends a JSON event
 * under "p2_jc" shaped as {key: {"n": detail, "v": result}}, optionally with an "e" extra.
 */
package ellanix;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginStatsReporter {

    public static void reportStart(Context context, String key) {
        StatsReporter.getInstance(context).report("p2_c", key, 1);
    }

    public static void reportJsonEvent(Context context, String key, String detail, int result) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException drops the event silently, and nothing is reported.
        try {
            jsonObject.put("n", detail);
            jsonObject.put("v", result);

            JSONObject jsonObjectReward = new JSONObject();
            jsonObjectReward.put(key, jsonObject);
            StatsReporter.getInstance(context).report("p2_jc", jsonObjectReward);
        } catch (JSONException e) {
        }
    }

    public static void reportJsonEventWithExtra(
            Context context, String key, String detail, int result, int extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("n", detail);
            jsonObject.put("v", result);
            // For example, key "k", detail "d", result 1 and extra 2 give
            // {"k":{"n":"d","v":1,"e":2}}.
            jsonObject.put("e", extra);

            JSONObject jsonObjectReward = new JSONObject();
            jsonObjectReward.put(key, jsonObject);
            StatsReporter.getInstance(context).report("p2_jc", jsonObjectReward);
        } catch (JSONException e) {
        }
    }
}
