package ellanix;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.daldato.optimizer.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the app-search server (under ServerUrls.primaryUrl): the suggested searches of the
 * toolbox and of the app search screen, and the details of one app. Lists come back as
 * {"words": [{"title": "...", "text": "..."}]}.
 */
public class DetailRequester {
    private static DetailRequester instance;

    private Context appContext;

    private DetailRequester() {
    }

    public static synchronized DetailRequester getInstance() {
        if (instance == null) {
            instance = new DetailRequester();
        }
        return instance;
    }

    /**
     * Keeps the application context for the requests run in the background.
     */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The toolbox's suggested searches; empty when the server cannot be reached. Blocks, so it
     * must not run on the UI thread.
     */
    public List loadItems(Context context) {
        return loadWords(context, ServerUrls.primaryUrl + "/toolbox/hotwords");
    }

    /**
     * The app search screen's suggested searches; empty when the server cannot be reached. Blocks,
     * so it must not run on the UI thread.
     */
    public List loadSearchWords(Context context) {
        return loadWords(context, ServerUrls.primaryUrl + "/appsearch/hotwords");
    }

    /**
     * Fetches the details of app id in the background and hands the reply body to callback. Apps
     * from Haina are asked of the Haina server; others of the app-search server with the screen
     * resolution (e.g. "480*800") and their source.
     */
    public void requestDetail(Context context, final String id, final String resolution, final String source,
            boolean fromHaina, final DataCallback callback) {
        final Context requestContext;
        synchronized (this) {
            requestContext = appContext != null ? appContext : context.getApplicationContext();
        }
        if (fromHaina) {
            HainaAppApi.fetchDetail(requestContext, Integer.parseInt(id), callback);
            return;
        }
        TaskExecutor.getInstance().executeBkg(new Runnable() {
            @Override
            public void run() {
                String url = ServerUrls.primaryUrl + "/appsearch/detail?id=" + Uri.encode(id)
                        + "&res=" + Uri.encode(resolution) + "&source=" + Uri.encode(source);
                String result = null;
                try {
                    result = HttpUtils.get(requestContext, url);
                } catch (Exception e) {
                }
                callback.onResult(result, !TextUtils.isEmpty(result));
            }
        });
    }

    /**
     * Page page (from 1, ten apps a page) of the app search for keyword; the reply body
     * ({"apps": [...]}) goes to callback. Blocks, so it runs on the caller's worker thread.
     */
    public void searchApps(Context context, String keyword, int page, DataCallback callback) {
        fetch(context, ServerUrls.primaryUrl + "/appsearch/search?kw=" + Uri.encode(keyword) + "&page=" + page,
                callback);
    }

    /**
     * Suggested keywords for the typed text ({"suggestions": [...]}) to callback. Blocks.
     */
    public void fetchSuggestions(Context context, String keyword, DataCallback callback) {
        fetch(context, ServerUrls.primaryUrl + "/appsearch/suggest?kw=" + Uri.encode(keyword), callback);
    }

    private void fetch(Context context, String url, DataCallback callback) {
        String result = null;
        try {
            result = HttpUtils.get(context, url);
        } catch (Exception e) {
        }
        callback.onResult(result, !TextUtils.isEmpty(result));
    }

    private List loadWords(Context context, String url) {
        List items = new ArrayList();
        try {
            String json = HttpUtils.get(context, url);
            if (TextUtils.isEmpty(json)) {
                return items;
            }
            JSONArray words = new JSONObject(json).getJSONArray("words");
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = words.getJSONObject(i);
                SearchItem item = new SearchItem();
                item.text = word.getString("text");
                item.title = word.optString("title", item.text);
                items.add(item);
            }
        } catch (Exception e) {
        }
        return items;
    }
}
