/*
 * Reacts to the app's internal float-window broadcasts by calling static helpers on the
 * FloatWindowService it was built with, and ignores every broadcast while the service's panel is
 * null. A window-changed broadcast reapplies the stored pinned flag. Entering home records the
 * home state and re-shows the window when it is set to be shown. Exiting home records the state
 * and hides the window in home-only mode. A remove request hides the window and clears home-only
 * mode.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.floatwindow.FloatWindowService;

public class FloatWindowReceiver extends BroadcastReceiver {
    final FloatWindowService service;

    public FloatWindowReceiver(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (FloatWindowService.getPanel(service) != null) {
            String action = intent.getAction();
            if ("com.daldato.optimizer.action.NETFLOW_WINDOW_CHANGED".equals(action)) {
                FloatWindowService.applyPinnedState(service, FloatWindowService.getSettings(service).isFloatWindowPinned());
                if (FloatWindowService.getMode(service) == 1) {
                    // In mode 1, message 4 is queued 300 ms later, after the pinned state above
                    // has already been applied.
                    FloatWindowService.getHandler(service).sendEmptyMessageDelayed(4, 300);
                }
            } else if ("com.daldato.optimizer.action.ENTER_HOME".equals(action)) {
                FloatWindowService.setHomeState(service, true);
                if (FloatWindowService.getSettings(service).isFloatingShown()) {
                    // Hides and then shows the window, and when enabled moves it back to the last
                    // stored x/y.
                    FloatWindowService.hideFloatWindow(service);
                    FloatWindowService.showFloatWindow(service);
                    if (FloatWindowService.isEnabled()) {
                        FloatWindowService.updatePosition(service, FloatWindowService.getLastX(service), FloatWindowService.getLastY(service));
                    }
                }
            } else if ("com.daldato.optimizer.action.EXIT_HOME".equals(action)) {
                FloatWindowService.setHomeState(service, false);
                if (FloatWindowService.getSettings(service).isOnlyOnHome()) {
                    FloatWindowService.hideFloatWindow(service);
                }
            } else if ("com.daldato.optimizer.action.ACTION_REMOVE_FLOAT_ONLY_HOME".equals(action) && FloatWindowService.isEnabled() && !FloatWindowService.isInteracting(service)) {
                FloatWindowService.hideFloatWindow(service);
                FloatWindowService.applyOnlyOnHome(false);
            }
        }
    }
}
