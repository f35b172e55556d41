/*
 * Helpers for the in-app web browser screen. They build the intents that open WebBrowserActivity
 * with title, URL, JavaScript and share extras, and read JSON arrays and a guid from RemoteConfig.
 * They also answer a page's request for module stats: getModuleValues asks OneKeyStatsProvider and
 * keeps only the stat keys the request names. Each helper catches its own failures and returns
 * null or a partial result instead of throwing.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldato.optimizer.web.WebBrowserActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBrowserIntents {

    /**
     * Returns null when the config has no value for the key, or when reading or parsing throws.
     */
    public static JSONArray getJsonArray(Context context, String key) {
        JSONArray arr = null;
        try {
            String items = RemoteConfig.getInstance(context).getValue(true, key);
            if (items != null) {
                arr = new JSONArray(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arr;
    }

    public static Intent createIntent(Context context, String title, String url, boolean showWebTitle, boolean enableJs) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        // An empty title adds no extra_title at all, so the activity sees that extra as absent
        // rather than empty.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("extra_title", title);
        }
        intent.putExtra("extra_webtitle", showWebTitle);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_js", enableJs);
        return intent;
    }

    public static Intent createShareIntent(Context context, String title, String url, boolean showWebTitle, boolean enableJs, boolean isShare, String shareInfo, boolean enableBox) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("extra_title", title);
        }
        intent.putExtra("extra_webtitle", showWebTitle);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_js", enableJs);

        intent.putExtra("extra_box_enable", enableBox);
        intent.putExtra("extra_share", isShare);
        intent.putExtra("extra_share_info", shareInfo);
        return intent;
    }

    public static void startWebActivity(Context context, String title, String url, boolean enableJs) {
        Intent intent = WebBrowserIntents.createIntent(context, title, url, false, enableJs);
        // setFlags replaces any existing flags, and NEW_TASK allows starting the activity from a
        // context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Expects arguments such as
     * {"datas":[{"moduleId":"onekeyoptimize","keys":"onekeyoptimize_clm,onekeyoptimize_fsm"}]} and
     * returns those two stat values as strings; unknown keys and modules are skipped. Invalid JSON
     * or a missing datas array returns null.
     */
    public static JSONObject getModuleValues(Context context, String arguments) {
        JSONObject moduleJsonObj;
        JSONArray datas;
        int length;
        try {
            JSONObject jo = new JSONObject(arguments);
            datas = jo.getJSONArray("datas");
            length = datas.length();
            moduleJsonObj = new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            for (int i = 0; i < length; i++) {
                JSONObject module = (JSONObject) datas.get(i);
                String moduleId = (String) module.get("moduleId");
                if (moduleId != null) {
                    HashMap moduleStats = OneKeyStatsProvider.getOneKeyStats(context, moduleId);
                    if (moduleStats != null && moduleStats.size() != 0) {
                        // keys is a comma-separated list matched exactly against the stat names,
                        // so a space after a comma stops that key from matching.
                        String keys = (String) module.get("keys");
                        String[] keysArr = keys.split(",");
                        if (keysArr != null) {
                            for (int j = 0; j < keysArr.length; j++) {
                                String key = keysArr[j];
                                if (key != null) {
                                    // The cast holds because OneKeyStatsProvider stores every
                                    // value as a String.
                                    String value = (String) moduleStats.get(key);
                                    if (value != null) {
                                        moduleJsonObj.put(key, value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException | ClassCastException e) {
            // A malformed module stops the scan; values collected so far are kept.
            e.printStackTrace();
        }
        return moduleJsonObj;
    }

    public static String getGuid(Context context) {
        String guid = null;
        try {
            RemoteConfig guidgen = RemoteConfig.getInstance(context);
            // Any exception from RemoteConfig leaves the result null.
            guid = guidgen.getGuid(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guid;
    }

}
