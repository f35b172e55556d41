package ellanix;

import android.content.Context;
import android.util.SparseArray;

import com.daldato.optimizer.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the sections of the safe search page from the news server.
 */
public class HomeNewsLoader {
    public static final String NEWS_URL = ServerUrls.BASE + "/safesearch/news";

    /**
     * Fetches in the background, then calls back on the main thread: with a SparseArray of
     * SafeSearchItem keyed by priority, or with no argument when nothing could be loaded.
     */
    public static void loadHomeNews(final Context context, final ResultCallback callback) {
        final Context appContext = context.getApplicationContext();
        TaskExecutor.getInstance().executeBkg(new Runnable() {
            @Override
            public void run() {
                final SparseArray sections = fetch(appContext);
                AppContextHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sections == null || sections.size() == 0) {
                            callback.onResult();
                        } else {
                            callback.onResult(sections);
                        }
                    }
                });
            }
        });
    }

    static SparseArray fetch(Context context) {
        try {
            JsonResponseParser parser = new JsonResponseParser();
            JSONObject response = parser.parse(HttpUtils.get(context, NEWS_URL));
            if (!parser.isSuccess()) {
                return null;
            }
            JSONArray array = response.getJSONArray("sections");
            SparseArray sections = new SparseArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject s = array.getJSONObject(i);
                SafeSearchItem item = new SafeSearchItem();
                item.priority = s.getInt("priority");
                item.name = s.optString("name");
                item.whiteList = new ArrayList();
                item.includeList = new ArrayList();
                item.blackList = new ArrayList();
                item.excludeList = new ArrayList();
                JSONArray a = optArray(s, "cards");
                for (int j = 0; j < a.length(); j++) {
                    JSONObject o = a.getJSONObject(j);
                    SafeSearchCard card = new SafeSearchCard();
                    card.title = o.optString("title");
                    card.url = o.optString("url");
                    card.imageUrl = o.optString("image");
                    item.whiteList.add(card);
                }
                a = optArray(s, "links");
                for (int j = 0; j < a.length(); j++) {
                    JSONObject o = a.getJSONObject(j);
                    SafeSearchHotItem link = new SafeSearchHotItem();
                    link.title = o.optString("title");
                    link.summary = o.optString("summary");
                    link.label = o.optString("label");
                    link.url = o.optString("url");
                    item.includeList.add(link);
                }
                a = optArray(s, "words");
                for (int j = 0; j < a.length(); j++) {
                    JSONObject o = a.getJSONObject(j);
                    SafeSearchEntry word = new SafeSearchEntry();
                    word.title = o.optString("title");
                    word.url = o.optString("url");
                    item.blackList.add(word);
                }
                a = optArray(s, "grids");
                for (int j = 0; j < a.length(); j++) {
                    JSONObject o = a.getJSONObject(j);
                    SafeSearchGridItem grid = new SafeSearchGridItem();
                    grid.title = o.optString("title");
                    grid.subtitle = o.optString("subtitle");
                    grid.imageUrl = o.optString("image");
                    grid.videoUrl = o.optString("video");
                    grid.novelUrl = o.optString("novel");
                    item.excludeList.add(grid);
                }
                sections.put(item.priority, item);
            }
            return sections;
        } catch (Exception e) {
            Logger4.error("HomeNewsLoader", "load failed: " + e);
            return null;
        }
    }

    private static JSONArray optArray(JSONObject o, String name) {
        JSONArray a = o.optJSONArray(name);
        return a != null ? a : new JSONArray();
    }
}
