/*
 * Process-wide holder for the floating window's preferences. Each flag is read and written through
 * NetFlowSettings under its own key, with false as the default. Setters also announce changes:
 * pinning can send NETFLOW_WINDOW_CHANGED, and home-only mode refreshes HomeMonitorService and,
 * when turned on, sends ACTION_REMOVE_FLOAT_ONLY_HOME. The shown flag refreshes the window and the
 * tracker state. FloatWindowReceiver reads these same getters when those broadcasts arrive.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.external.HomeMonitorService;

public class FloatWindowSettings {
    private static volatile FloatWindowSettings sInstance;
    private Context mContext;

    private FloatWindowSettings(Context context) {
        mContext = context;
    }

    public static FloatWindowSettings getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FloatWindowSettings.class) {
                if (sInstance == null) {
                    // The application context is stored, so an Activity passed in is not retained
                    // by the singleton.
                    sInstance = new FloatWindowSettings(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public boolean isFloatWindowPinned() {
        return NetFlowSettings.getBoolean(mContext, "floatwin_pin", false);
    }

    /**
     * With isSave false the value is only stored; with true, listeners are also told to reapply
     * the pinned state.
     */
    public void setFloatWindowPinned(boolean pinned, boolean isSave) {
        NetFlowSettings.putBoolean(mContext, "floatwin_pin", pinned);
        if (isSave) {
            Intent intent = new Intent("com.daldato.optimizer.action.NETFLOW_WINDOW_CHANGED");
            BroadcastHelper.sendInternalBroadcast(mContext, intent);
        }
    }

    public boolean isOnlyOnHome() {
        return NetFlowSettings.getBoolean(mContext, "float_window_only_on_home", false);
    }

    public void setOnlyOnHome(boolean onlyOnHome) {
        NetFlowSettings.putBoolean(mContext, "float_window_only_on_home", onlyOnHome);
        HomeMonitorService.updateService(mContext);
        if (onlyOnHome) {
            Intent intent = new Intent();
            intent.setAction("com.daldato.optimizer.action.ACTION_REMOVE_FLOAT_ONLY_HOME");
            BroadcastHelper.sendInternalBroadcast(mContext, intent);
        }
    }

    public boolean isFloatingShown() {
        return NetFlowSettings.getBoolean(mContext, "floating_show", false);
    }

    public void setFloatingShown(boolean show) {
        // inform is true here, so a shown-to-hidden change sends NETFLOW_WINDOW_CLOSE before the
        // tracker-state broadcast below.
        updateFloatingShown(show, true);
        BroadcastHelper.sendInternalBroadcast(mContext, new Intent("com.daldato.optimizer.action.UPDATE_TRACKER_STATE"));
    }

    public void updateFloatingShown(boolean show, boolean inform) {
        // Computed before the write because it compares against the stored value. It is true only
        // when inform is set and the window goes from shown to hidden.
        boolean informToHide = inform && (show != isFloatingShown()) && !show;
        NetFlowSettings.putBoolean(mContext, "floating_show", show);
        NetflowHelper.updateFloatWindow(mContext);
        if (informToHide) {
            Intent intent = new Intent("com.daldato.optimizer.action.NETFLOW_WINDOW_CLOSE");
            BroadcastHelper.sendInternalBroadcast(mContext, intent);
        }
        HomeMonitorService.updateService(mContext);
    }
}
