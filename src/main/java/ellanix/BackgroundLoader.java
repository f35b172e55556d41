package ellanix;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

import java.util.List;

/**
 * Fetches the app search screen's hot words off the UI thread and hands them to its handler
 * (message 14).
 */
public class BackgroundLoader implements Runnable {
    private final AppsSearchActivity activity;

    public BackgroundLoader(AppsSearchActivity activity) {
        this.activity = activity;
    }

    public void run() {
        List words = AppsSearchActivity.accessLoadSearchWords(activity);
        AppsSearchActivity.accessHandler(activity).obtainMessage(14, words).sendToTarget();
    }
}
