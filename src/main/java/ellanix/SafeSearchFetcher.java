package ellanix;

import android.content.Context;

import com.daldato.optimizer.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hot words of the safe search box: fetched from the top-keys server, kept in SafeSearchPrefs.
 */
public class SafeSearchFetcher {

    /**
     * Stores the server's "topKeys" and the time; on any failure the stored words stay.
     */
    public static void fetchTopKeys(Context context) {
        try {
            JsonResponseParser parser = new JsonResponseParser();
            JSONObject response = parser.parse(HttpUtils.get(context, ServerUrls.topKeysUrl));
            if (parser.isSuccess()) {
                SafeSearchPrefs.setHotWords(context, response.getJSONArray("topKeys").toString());
                SafeSearchPrefs.setLastHotwordTime(context, System.currentTimeMillis());
            }
        } catch (IOException e) {
            Logger4.error("SafeSearchFetcher", "fetch failed: " + e);
        } catch (JSONException e) {
            Logger4.error("SafeSearchFetcher", "bad response: " + e);
        }
    }

    /**
     * The stored hot words as SafeSearchEntry2 items; empty when none are stored.
     */
    public static ArrayList loadHotWords(Context context) {
        ArrayList list = new ArrayList();
        String json = SafeSearchPrefs.getHotWords(context);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    SafeSearchEntry2 entry = new SafeSearchEntry2();
                    entry.name = array.getString(i);
                    list.add(entry);
                }
            } catch (JSONException e) {
                list.clear();
            }
        }
        return list;
    }
}
