package ellanix;

import com.daldato.optimizer.utils.HttpUtils;
import com.daldato.optimizer.web.WebBrowserActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Asks the server for the search box's hint keywords ([{"keyword": ...}]) and posts them to the
 * browser as message 1; nothing is posted when the request fails.
 */
public class KeywordRequestTask implements Runnable {
    private final WebBrowserActivity activity;

    public KeywordRequestTask(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<String> keywords = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(HttpUtils.get(activity, ServerUrls.BASE + "/search/boxkeywords"));
            for (int i = 0; i < array.length(); i++) {
                keywords.add(array.getJSONObject(i).getString("keyword"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        WebBrowserActivity.getHandler(activity).obtainMessage(1, keywords).sendToTarget();
    }
}
