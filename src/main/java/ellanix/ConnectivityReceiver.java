/*
 * Forwards system connectivity-change broadcasts to the FloatWindowService it was built with, by
 * posting message 1 on the service's handler.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.floatwindow.FloatWindowService;

public class ConnectivityReceiver extends BroadcastReceiver {
    final FloatWindowService service;

    public ConnectivityReceiver(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while getView returns null are dropped, so nothing is queued for
        // them.
        if (FloatWindowService.getView(service) != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            FloatWindowService.getHandler(service).sendEmptyMessage(1);
        }
    }
}
