/*
 * Loads the main recommend JSON array from remote config and sends it to the activity's handler as
 * message what 0; obj is null when loading fails.
 */
package ellanix;

import android.os.Message;

import com.daldato.optimizer.web.WebBrowserActivity;

import org.json.JSONArray;

/**
 * On loading json data;
 *
 */
public class WebDataLoader implements Runnable {

    final WebBrowserActivity activity;

    public WebDataLoader(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONArray list = WebBrowserIntents.getJsonArray(activity, RecommendProvider.keyMainRecommend);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = list;

        WebBrowserActivity.getHandler(activity).sendMessage(msg);
    }

}
