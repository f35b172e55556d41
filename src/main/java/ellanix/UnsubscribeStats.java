package ellanix;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stats of the value-added service unsubscribe: where it was started from, and what was sent
 * and answered.
 */
public class UnsubscribeStats {

    private static void count(Context context, String key) {
        StatsReporter.getInstance(context).reportEvent("unsubscribe", key, 1);
    }

    public static void logSummaryUnsubscribe(Context context) {
        count(context, "u_summary");
    }

    public static void logPopupUnsubscribe(Context context) {
        count(context, "u_popup");
    }

    public static void logRetryUnsubscribe(Context context) {
        count(context, "u_retry");
    }

    public static void logSmsNotiUnsubscribe(Context context) {
        count(context, "u_sms_noti");
    }

    public static void logQuickSettingUnsubscribe(Context context) {
        count(context, "u_quick_setting");
    }

    public static void logSettingsUnsubscribe(Context context) {
        count(context, "u_settings");
    }

    public static void logButtonUnsubscribe(Context context) {
        count(context, "u_button");
    }

    /** The unsubscribe SMS that was sent: its number and text. */
    public static void reportUnsubscribeRequest(Context context, String address, String body) {
        JSONObject data = new JSONObject();
        try {
            data.put("number", address);
            data.put("body", body);
        } catch (JSONException e) {
            return;
        }
        StatsReporter.getInstance(context).reportJson("u_request", data);
    }

    /** The operator's answer to an unsubscribe SMS, and whether it was read as a success. */
    public static void reportUnsubscribeResult(Context context, String address, String body, boolean success) {
        JSONObject data = new JSONObject();
        try {
            data.put("number", address);
            data.put("body", body);
            data.put("success", success);
        } catch (JSONException e) {
            return;
        }
        StatsReporter.getInstance(context).reportJson("u_result", data);
    }
}
