/*
 * Serves the type-1 widgets that appear under DXWidgetProvider's component through a host
 * connection. HostCallback delivers events along with a WidgetHandler. On connect and on the
 * DXWIDGET_UPDATE action, the service builds RemoteViews from the type-1 config via
 * SevenKeyWidget.buildRemoteViews and pushes them through the handler. On updates and connects it
 * also saves the handler's current widget ids to WidgetStore.
 */
package cn.com.valrerix.android.sevenkey;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.daldato.launcher2.dxwidget.DXWidgetProvider;

import ellanix.HostCallback;
import ellanix.IntentExtrasReader;
import ellanix.Logger4;
import ellanix.WidgetConfig;
import ellanix.WidgetHandler;
import ellanix.WidgetStore;

public class SevenKeyWidgetClientService extends HostCallback {
    /**
     * Set in onCreate; every handler callback depends on it through getWidgetIds.
     */
    private ComponentName widgetComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        widgetComponent = new ComponentName(this, DXWidgetProvider.class);
    }

    @Override
    protected void handleIntent(Intent intent) {
        try {
            super.handleIntent(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onWidgetsUpdated(Intent intent, WidgetHandler handler) {
        IntentExtrasReader.getIntArrayExtra(intent, "appWidgetIds");
        // Ids come from the handler, not the intent extras, so the stored list matches what the
        // host reports.
        WidgetStore.saveWidgetIds(this, 1, getWidgetIds(handler));
    }

    @Override
    public void onWidgetsDeleted(Intent intent, WidgetHandler handler) {
        IntentExtrasReader.getIntArrayExtra(intent, "appWidgetIds");
    }

    @Override
    public void onWidgetsDisabled(Intent intent, WidgetHandler handler) {
        IntentExtrasReader.getIntArrayExtra(intent, "appWidgetIds");
    }

    @Override
    public void onHostConnected(Intent intent, WidgetHandler handler) {
        // A null handler means no host connection yet; nothing is drawn or saved.
        if (handler != null) {
            updateWidgets(this, handler);
            WidgetStore.saveWidgetIds(this, 1, getWidgetIds(handler));
        }
    }

    @Override
    public void onCustomAction(Intent intent, WidgetHandler handler) {
        String action = intent.getAction();
        if (handler == null) {
            Logger4.d("SevenKeyWidgetClientService",
                    "service not ready, skip: " + action);
        } else if ("com.daldato.optimizer.action.DXWIDGET_UPDATE"
                .equals(action)) {
            updateWidgets(this, handler);
        }
    }

    private int[] getWidgetIds(WidgetHandler handler) {
        return handler.getAppWidgetIds(widgetComponent);
    }

    /**
     * Actions receive SevenKeyWidget.class as the provider class; any failure in building or
     * pushing is swallowed.
     */
    private void updateWidgets(Context context, WidgetHandler handler) {
        try {
            int[] widgetIds = getWidgetIds(handler);
            WidgetConfig widgetConfig = WidgetStore.getConfig(this, 1);
            RemoteViews views = SevenKeyWidget
                    .buildRemoteViews(context, widgetConfig,
                            SevenKeyWidget.class
                    );
            handler.updateAppWidget(widgetIds, views);
        } catch (Exception e) {
        }
    }
}
