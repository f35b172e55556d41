package ellanix;

import com.daldato.optimizer.module.appmanager.appssearch.mode.AppsSearchConfigItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app-search server's detail reply: {"desc": "...", "snapshots": ["url", ...]}.
 */
public class InstallRecorder {
    /**
     * Stores the description and the screenshot URLs of result in item; a reply that is not JSON
     * leaves item as it was.
     */
    public static void parseDetail(String result, AppsSearchConfigItem item) {
        try {
            JSONObject obj = new JSONObject(result);
            item.updateDesc = obj.optString("desc", item.updateDesc);
            JSONArray shots = obj.optJSONArray("snapshots");
            if (shots != null) {
                ArrayList urls = new ArrayList();
                for (int i = 0; i < shots.length(); i++) {
                    urls.add(shots.getString(i));
                }
                item.snapShotList = urls;
            }
        } catch (JSONException e) {
        }
    }
}
