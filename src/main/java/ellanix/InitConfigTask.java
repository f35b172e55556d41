/*
 * Loads the saved config string for the app's config key. When that string is not empty, it reads
 * the long interval field from it and stores it as readInterval in FirstInSP.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.OptimizerApp;

import org.json.JSONException;
import org.json.JSONObject;

public class InitConfigTask implements Runnable {
    final OptimizerApp app;
    final Context context;

    public InitConfigTask(OptimizerApp app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public void run() {
        String configStr = AlarmHelper.loadConfig(context, OptimizerApp.getConfigKey());
        // Malformed JSON or a missing interval field throws JSONException, which is swallowed, so
        // readInterval keeps its previous value.
        try {
            if (!TextUtils.isEmpty(configStr)) {
                PreferenceStore.getInstance().putLong(context, "FirstInSP", "readInterval", new JSONObject(configStr).getLong("interval"));
            }
        } catch (JSONException e) {
        }
    }
}
