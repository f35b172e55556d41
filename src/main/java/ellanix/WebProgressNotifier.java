/*
 * Sends the current keywords with what 1, distinct from WebDataLoader's 0; obtainMessage takes the
 * message from the shared pool.
 */
package ellanix;

import com.daldato.optimizer.web.WebBrowserActivity;

/**
 * Posts the current keywords to the activity's handler.
 *
 */
public class WebProgressNotifier implements Runnable {

    final WebBrowserActivity activity;

    public WebProgressNotifier(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebBrowserActivity.getHandler(activity).obtainMessage(1, WebBrowserActivity.getKeywords(activity)).sendToTarget();
    }

}
