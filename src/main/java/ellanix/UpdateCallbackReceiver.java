/*
 * Turns the reply broadcast into a single boolean callback. An available update gives true, and no
 * update or a network error gives false. In those cases the receiver unregisters itself from the
 * owner's context, which is where AppUpdateChecker registered it.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateCallbackReceiver extends BroadcastReceiver {

    final UpdateCallback callback;
    final AppUpdateChecker owner;

    UpdateCallbackReceiver(AppUpdateChecker owner, UpdateCallback c) {
        this.owner = owner;
        this.callback = c;
    }

    /**
     * For a screen that registers and unregisters this receiver itself: it answers no callback and
     * stays registered.
     */
    public UpdateCallbackReceiver(Context context) {
        this(null, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.daldato.appupdate.intent.UPDATE_UICMD_CALLBACK".equals(action)) {
            String method = IntentUtils.getStringExtra(intent, "extra-method");
            // Without a callback the receiver ignores replies and never unregisters; any other
            // method value also leaves it registered.
            if (callback == null) {
                return;
            }
            if ("method-onUpdateAvailable".equals(method)) {
                callback.onResult(true);
                owner.context.unregisterReceiver(this);
            } else if ("method-onNoUpate".equals(method) || "method-onNetworkError".equals(method)) {
                callback.onResult(false);
                owner.context.unregisterReceiver(this);
            }
        }
    }
}
