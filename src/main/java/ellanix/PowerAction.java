package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * The battery saver switch. Apps may not turn battery saver on or off, so the system battery
 * saver page opens.
 */
public class PowerAction extends Action {

    private boolean registered;

    @Override
    protected boolean readState(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }

    @Override
    public void perform(Context context) {
        openSettings(context, Settings.ACTION_BATTERY_SAVER_SETTINGS);
    }

    /**
     * Follows battery saver changes: the state is read again and the floating window told to
     * redraw (UPDATE_TRACKER_STATE). Registers once.
     */
    public synchronized void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onStateChanged(ctx, intent);
                BroadcastHelper.sendInternalBroadcast(ctx,
                        new Intent("com.daldato.optimizer.action.UPDATE_TRACKER_STATE"));
            }
        }, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    }
}
