package ellanix;

import android.app.Activity;

import org.json.JSONArray;

/**
 * The update service of the plugin host: app update check and prompt, and a fresh copy of the
 * pages' plugin permissions from the cloud config.
 */
public class Updater {
    private final Activity activity;
    private final UpdateChecker checker;

    public Updater(Activity activity, UpdateChecker checker) {
        this.activity = activity;
        this.checker = checker;
    }

    public void checkUpdate(UpdateCallback callback) {
        checker.checkUpdate(callback);
    }

    /**
     * Shows the update prompt of the stored update, as when the user asks for it.
     */
    public void doUpdate() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdatePrompter.getInstance().prompt(activity, false, activity);
            }
        });
    }

    /**
     * Reloads the permission rules (RecommendProvider.keyMainRecommend); answers whether new rules
     * were installed.
     */
    public void updatePerm(final UpdateCallback callback) {
        TaskExecutor.getInstance().executeBkg(new Runnable() {
            @Override
            public void run() {
                JSONArray rules = WebBrowserIntents.getJsonArray(activity, RecommendProvider.keyMainRecommend);
                if (rules != null) {
                    Authority.getInstance().setRules(rules);
                }
                callback.onResult(rules != null);
            }
        });
    }
}
