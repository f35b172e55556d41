package ellanix;

import android.content.Context;

import cn.com.valrerix.android.sevenkey.SevenKeyWidget;

import java.util.TimerTask;

/**
 * Runs a while after a location tap: when no location broadcast has come meanwhile, it reads the
 * setting again and redraws the location key.
 */
public class LocationRetryTask extends TimerTask {
    private final DelayedAction action;
    private final Context context;

    public LocationRetryTask(DelayedAction action, Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void run() {
        if (action.isPending()) {
            action.onStateChanged(context, null);
            SevenKeyWidget.refreshSwitch(context, 14);
        }
    }
}
