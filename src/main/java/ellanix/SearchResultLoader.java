package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.appmanager.appssearch.mode.AppsSearchConfigItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a page of the app-search server's results: {"apps": [item, ...]} (items as
 * AppsSearchConfigItem.fromJson reads them). Apps without a package name are skipped.
 */
public class SearchResultLoader {
    public static List<AppsSearchConfigItem> load(Context context, String reply) {
        List<AppsSearchConfigItem> list = new ArrayList<AppsSearchConfigItem>();
        if (reply == null) {
            return list;
        }
        try {
            JSONArray apps = new JSONObject(reply).getJSONArray("apps");
            for (int i = 0; i < apps.length(); i++) {
                AppsSearchConfigItem item = AppsSearchConfigItem.fromJson(apps.getJSONObject(i));
                if (item.pkgName.length() > 0) {
                    list.add(item);
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }
}
