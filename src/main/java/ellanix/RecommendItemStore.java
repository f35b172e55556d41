package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.optimizer.server.RecommendInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app downloads recommended on the home result page: the "home_rec" recommendations, whose
 * content is a JSON object describing the app. Shown ids are recorded with the time shown.
 */
public class RecommendItemStore {
    private static final String CHILD = "home_rec";

    public static ArrayList loadItems(Context context) {
        ArrayList items = new ArrayList();
        List recommends = RecommendManager2.getInstance(context).queryRecommends(CHILD);
        if (recommends == null) {
            return items;
        }
        for (Iterator it = recommends.iterator(); it.hasNext(); ) {
            RecommendInfo info = (RecommendInfo) it.next();
            if (info.content == null) {
                continue;
            }
            try {
                JSONObject o = new JSONObject(info.content);
                DownloadItem3 item = new DownloadItem3();
                item.id = info.recommendId;
                item.title = o.optString("title");
                item.description = o.optString("desc");
                item.actionText = o.optString("btn");
                item.iconUrl = o.optString("icon");
                item.appName = o.optString("name");
                item.pkgName = o.getString("pkg");
                item.versionName = o.optString("vname");
                item.versionCode = o.optLong("vcode");
                item.apkSize = o.optLong("size");
                item.apkUrl = o.getString("url");
                items.add(item);
            } catch (JSONException e) {
                // not an app download: skipped
            }
        }
        return items;
    }

    public static void markShown(Context context, ArrayList ids) {
        SharedPreferences.Editor editor = context.getSharedPreferences("home_rec_shown", Context.MODE_PRIVATE).edit();
        long now = System.currentTimeMillis();
        for (Iterator it = ids.iterator(); it.hasNext(); ) {
            editor.putLong(String.valueOf(it.next()), now);
        }
        editor.apply();
    }
}
