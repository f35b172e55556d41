/*
 * Runnable that fills in whichever of the two browser lists the activity still lacks. Each missing
 * list is read from its asset file and posted to the activity's handler: message code 7 for
 * rd_browsers.txt, 6 for or_browsers.txt. The handler's thread then receives the text.
 */
package ellanix;

import android.text.TextUtils;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchBrowserLoader implements Runnable {
    final SafeSearchActivity activity;

    public SafeSearchBrowserLoader(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(SafeSearchActivity.getRdBrowsers(activity))) {
            String rdStream = ConfigUtils.readAssetText(activity, "rd_browsers.txt");
            SafeSearchActivity.getHandler(activity).obtainMessage(7, rdStream).sendToTarget();
        }
        if (TextUtils.isEmpty(SafeSearchActivity.getOrBrowsers(activity))) {
            String orStream = ConfigUtils.readAssetText(activity, "or_browsers.txt");
            SafeSearchActivity.getHandler(activity).obtainMessage(6, orStream).sendToTarget();
        }
    }
}
