/*
 * Answers an update query through a callback. If UpdateHelper already knows of an update, it
 * answers true at once. Otherwise it registers an UpdateCallbackReceiver for the reply broadcast
 * and starts a check through UpdateManager; that receiver delivers the answer and unregisters
 * itself.
 */
package ellanix;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class AppUpdateChecker implements UpdateChecker {

    Context context;

    public AppUpdateChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    @SuppressLint("MyBroadcastHelper")
    public void checkUpdate(final UpdateCallback l) {
        if (UpdateHelper.hasUpdate(context, null)) {
            l.onResult(true);
        } else {
            BroadcastReceiver r = new UpdateCallbackReceiver(this, l);
            IntentFilter f = new IntentFilter("com.daldato.appupdate.intent.UPDATE_UICMD_CALLBACK");
            // The receiver is registered before the check starts, so a reply that arrives quickly
            // is not missed.
            context.registerReceiver(r, f, context.getPackageName() + ".permission.UPDATE", null);

            UpdateManager.getInstance(context).checkUpdate();
        }
    }

    @Override
    public void clearWebViewCache() {
        UpdateHelper.clearCache(context, "dxu_webview");
    }

    @Override
    public void cancelUpdateCheck(UpdateCallback l) {

    }

}
