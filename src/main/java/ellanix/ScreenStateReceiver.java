package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands screen on/off and user-present broadcasts to its ScreenStateMonitor. */
class ScreenStateReceiver extends BroadcastReceiver {

    final ScreenStateMonitor monitor;

    ScreenStateReceiver(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            monitor.screenOn = true;
            ScreenStateMonitor.notifyScreenState(monitor, true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            monitor.screenOn = false;
            ScreenStateMonitor.notifyScreenState(monitor, false);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            monitor.dispatchUserPresent();
        }
    }
}
