/*
 * Drives the home-screen switch widget. A static table maps switch ids to Action objects, and
 * broadcasts are routed to them. A toggle broadcast carries a config and a switch id and calls
 * that action's toggle. System state broadcasts (Bluetooth, Wi-Fi, location, sync, airplane mode,
 * ringer, network) let the matching action update itself. refreshSwitch then redraws if the type-0
 * config holds that switch. It either pushes RemoteViews to this provider's widgets or asks
 * SevenKeyWidgetClientService to redraw the type-1 widgets.
 */
package cn.com.valrerix.android.sevenkey;

import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentQueryMap;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.util.SparseArray;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdmin;

import ellanix.Action;
import ellanix.AirplaneAction;
import ellanix.BluetoothAction;
import ellanix.BoostAction;
import ellanix.CleanAction;
import ellanix.DefaultAction;
import ellanix.DelayedAction;
import ellanix.IntentExtrasReader;
import ellanix.LegacySmsHelper;
import ellanix.LocationAction;
import ellanix.LocationRetryTask;
import ellanix.Logger4;
import ellanix.MobileDataObserver;
import ellanix.NetworkAction;
import ellanix.PowerAction;
import ellanix.SettingsUri;
import ellanix.StatsReporter;
import ellanix.SwitchFactory;
import ellanix.SyncAction;
import ellanix.ToggleFactory;
import ellanix.ToastUtil;
import ellanix.WidgetConfig;
import ellanix.WidgetStore;

import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class SevenKeyWidget extends AppWidgetProvider {
    /**
     * Keyed by switch ids 0–16 and filled once in the static block; every id in a config's
     * switchIds must have an entry here for buildRemoteViews.
     */
    private static SparseArray switches = new SparseArray();
    /**
     * Held in static fields so the query map and its observer stay referenced after init returns.
     */
    private static Observer observer;
    private static ContentQueryMap mobileDataQueryMap;
    /**
     * Makes init's registrations and content query happen only once per loaded class.
     */
    private static boolean initialized = false;
    /**
     * In-memory only: set by onUpdate, cleared by onDeleted, and false in a fresh process.
     * onReceive therefore re-persists the active state only after an update in this process.
     */
    private static boolean widgetActive = false;

    static {
        switches.put(0, new DefaultAction());
        switches.put(1, new BluetoothAction());
        switches.put(2, new SyncAction());
        switches.put(3, new AirplaneAction());
        switches.put(4, new PowerAction());
        switches.put(5, new CleanAction());
        switches.put(6, ToggleFactory.createSwitch6());
        switches.put(7, ToggleFactory.createSwitch7());
        switches.put(8, ToggleFactory.createSwitch8());
        switches.put(9, ToggleFactory.createSwitch9());
        switches.put(10, ToggleFactory.createSwitch10());
        switches.put(11, SwitchFactory.createSwitch11());
        switches.put(12, new BoostAction());
        switches.put(13, new NetworkAction());
        switches.put(14, new LocationAction());
        switches.put(15, SwitchFactory.createSwitch15());
        switches.put(16, ToggleFactory.createSwitch16());
    }

    /**
     * Only the first call does work. It registers actions 12 and 4 and starts watching the
     * mobile_data settings row; later calls return immediately.
     */
    public static void init(Context context) {
        if (!initialized) {
            initialized = true;

            // Registrations use the application context rather than the caller's short-lived
            // context.
            Context appContext = context.getApplicationContext();
            ((BoostAction) switches.get(12)).register(appContext);
            ((PowerAction) switches.get(4)).register(appContext);

            // Selects only the row named mobile_data. With keepUpdated true, the ContentQueryMap
            // re-queries when that row changes and notifies MobileDataObserver.
            Cursor cursor = context.getContentResolver().query(
                    SettingsUri.getUri(), null,
                    "(name=?)", new String[] { "mobile_data" }, null);
            mobileDataQueryMap = new ContentQueryMap(cursor, "name", true, null);
            observer = new MobileDataObserver(context);
            mobileDataQueryMap.addObserver(observer);
        }
    }

    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Marks the widget inactive in memory and storage and re-saves the surviving ids.
     */
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        widgetActive = false;
        WidgetStore.setWidgetActive(context, false);
        updateAllWidgets(context);
        // Unless WidgetStore reports the admin is still needed, the AntiUninstallAdmin device
        // admin is removed if active.
        if (!WidgetStore.needsDeviceAdmin(context)) {
            ComponentName adminComponent = new ComponentName(context,
                    AntiUninstallAdmin.class);
            DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService("device_policy");
            if (policyManager.isAdminActive(adminComponent))
                policyManager.removeActiveAdmin(adminComponent);
        }
    }

    /**
     * Saves ids, sets the active flag and runs init. refreshSwitch(-1) then redraws regardless of
     * which switches the config holds.
     */
    public void onUpdate(Context context, AppWidgetManager widgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, widgetManager, appWidgetIds);
        updateAllWidgets(context);
        widgetActive = true;
        init(context);
        refreshSwitch(context, -1);
    }

    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Persists the active flag on every broadcast once this process has seen an update.
        if (widgetActive)
            WidgetStore.setWidgetActive(context, true);
        handleIntent(context, intent);
    }

    public static void refresh(Context context) {
        updateAllWidgets(context);
    }

    /**
     * Redraws nothing: it only reads this provider's current widget ids and stores them under type
     * 0.
     */
    public static void updateAllWidgets(Context context) {
        ComponentName componentName = new ComponentName(context,
                SevenKeyWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] widgetIds = manager.getAppWidgetIds(componentName);
        if (widgetIds != null) {
            WidgetStore.saveWidgetIds(context, 0, widgetIds);
        }
    }

    /**
     * switchId stays -1 for unknown actions, so nothing is redrawn. For toggles it comes from the
     * switch_id extra, so refreshSwitch runs after toggleSwitch.
     */
    private void handleIntent(Context context, Intent intent) {
        int switchId = -1;
        String action = intent.getAction();
        if (action != null) {
            if (widgetActive && !WidgetStore.isWidgetActive(context))
                WidgetStore.setWidgetActive(context, true);
            if (action.equals("com.daldato.optimizer.action.SW_TOGGLE")) {
                WidgetConfig widgetConfig = (WidgetConfig) IntentExtrasReader.getParcelableExtra(intent, "widget_config");
                switchId = IntentExtrasReader.getIntExtra(intent, "switch_id", -1);
                // An id with no table entry, or a missing config, ends the broadcast without
                // toggling or redrawing.
                Action switchAction = (Action) switches.get(switchId);
                Rect rect = intent.getSourceBounds();
                if (switchAction == null || widgetConfig == null)
                    return;
                toggleSwitch(context, switchAction, widgetConfig,
                        switchId, rect);
            } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")
                    || action.equals("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED")) {
                Action switchAction = (Action) switches.get(1);
                switchAction.onStateChanged(context, intent);
                switchId = 1;
            } else if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
                Action switchAction = (Action) switches.get(0);
                switchAction.onStateChanged(context, intent);
                switchId = 0;
            } else if (action.equals("android.location.PROVIDERS_CHANGED")
                    || action.equals("com.android.settings.GPS_STATUS_CHANGED")) {
                Action switchAction = (Action) switches.get(14);
                switchAction.onStateChanged(context, intent);
                switchId = 14;
            } else if (action.equals("com.android.sync.SYNC_CONN_STATUS_CHANGED")
                    || action.equals("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED")) {
                Action switchAction = (Action) switches.get(2);
                switchAction.onStateChanged(context, intent);
                switchId = 2;
            } else if (action.equals("android.intent.action.AIRPLANE_MODE")) {
                Action switchAction = (Action) switches.get(3);
                switchAction.onStateChanged(context, intent);
                switchId = 3;
            } else if (action.equals("android.media.RINGER_MODE_CHANGED")) {
                Action switchAction = (Action) switches.get(5);
                switchAction.onStateChanged(context, intent);
                switchId = 5;
            } else if (action.equals("com.daldato.optimizer.action.NETWORK_CHANGE_NOTIFY")) {
                Action switchAction = (Action) switches.get(13);
                switchAction.onStateChanged(context, intent);
                switchId = 13;
            } else if ("com.daldato.optimizer.action.UPDATE_BRIGHT_TRACKER_STATE".equals(action)) {
                switchId = 12;
            }
            if (switchId != -1)
                refreshSwitch(context, switchId);
        }
    }

    private static void toggleSwitch(Context context, Action action,
            WidgetConfig widgetConfig, int switchId, Rect rect) {
        if (switchId == 14) {
            // If toggling location fails, open the system location settings instead
            try {
                DelayedAction locationAction = (DelayedAction) action;
                locationAction.toggle(context, widgetConfig, rect);
                // One-shot timer: the finally cancels it after the task runs, even if the task
                // throws, so its thread ends.
                final Timer timer = new Timer();
                final LocationRetryTask task = new LocationRetryTask(locationAction, context);
                timer.schedule(new TimerTask() {
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 3000);
            } catch (Exception e) {
                // FLAG_ACTIVITY_NEW_TASK is required because this context may not be an activity.
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");

                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (switchId == 13) {
            // When getNetworkType returns -1, a toast is shown and the method returns before
            // toggling or reporting stats.
            int networkType = LegacySmsHelper.getNetworkType(context);
            if (networkType == -1) {
                ToastUtil.showMessage(context, R.string.nf_net_flow_utils_0813, Toast.LENGTH_SHORT);
                return;
            }

            DelayedAction networkAction = (DelayedAction) action;
            networkAction.prepare();
            networkAction.toggle(context, widgetConfig, rect);
        } else
            action.toggle(context, widgetConfig, rect);
        // Each completed toggle reports one sw_s event tagged with the id, for example id#13; the
        // early returns above skip it.
        StatsReporter.getInstance(context).report("sw_s", "id#" + switchId,  Integer.valueOf(1));
        StatsReporter.getInstance(context).commit(3);
    }

    /**
     * switchId -1 means redraw unconditionally; otherwise the type-0 config must contain the id.
     * Type-0 widgets get RemoteViews directly. Failing that, type-1 widgets get a service request.
     * Failing both, views are pushed only if the stored active flag is set. For example, switch 5
     * missing from the config does nothing.
     */
    public static void refreshSwitch(Context context, int switchId) {
        WidgetConfig widgetConfig = WidgetStore.getConfig(context, 0);
        if (switchId == -1 || widgetConfig.containsSwitch(switchId)) {
            if (WidgetStore.getWidgetCount(context, 0) > 0)
                pushWidgetUpdate(context, widgetConfig);
            else {
                if (WidgetStore.getWidgetCount(context, 1) > 0)
                    requestServiceUpdate(context);
                else if (WidgetStore.isWidgetActive(context))
                    pushWidgetUpdate(context, widgetConfig);
            }
        }
    }

    /**
     * Builds one RemoteViews from the config and applies it to every id of this provider. Any
     * exception while building or updating is swallowed.
     */
    private static void pushWidgetUpdate(Context context,
            WidgetConfig widgetConfig) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context,
                    SevenKeyWidget.class);
            int[] widgetIds = manager.getAppWidgetIds(componentName);

            RemoteViews views = buildRemoteViews(context, widgetConfig,
                    SevenKeyWidget.class
            );
            try {
                manager.updateAppWidget(widgetIds, views);
            } catch (RuntimeException e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * The client service's onCustomAction handles DXWIDGET_UPDATE by redrawing the type-1 widgets.
     */
    private static void requestServiceUpdate(Context context) {
        Intent intent = new Intent(context, SevenKeyWidgetClientService.class);
        intent.setAction("com.daldato.optimizer.action.DXWIDGET_UPDATE");
        intent.putExtra("action_type", 0);
        context.startService(intent);
    }

    /**
     * The layout comes from bkgType, and slot i is filled by the action for switchIds[i]. Each
     * action receives the slot index, the theme and the provider class.
     */
    public static RemoteViews buildRemoteViews(Context context,
            WidgetConfig widgetConfig, Class provider) {
        int layout = getLayoutRes(widgetConfig.bkgType, widgetConfig.themeType);
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        int count = widgetConfig.switchIds.length;
        for (int i = 0; i < count; i++) {
            int id = widgetConfig.switchIds[i];
            Action action = (Action) switches.get(id);
            action.updateView(context, views, widgetConfig, i, widgetConfig.themeType, provider);
        }

        return views;
    }

    /**
     * bkgType 0, 1 and 2 select the white, glass and transparent layouts. Any other value logs and
     * returns 0, and themeType appears only in the log text.
     */
    public static int getLayoutRes(int bkgType, int themeType) {
        int layout = 0;
        if (bkgType == 0)
            layout = R.layout.sevenkey_widget_white;
        else if (bkgType == 1)
            layout = R.layout.sevenkey_widget_glass;
        else if (bkgType == 2)
            layout = R.layout.sevenkey_widget_transparent;
        else {
            Logger4.d(
                    SevenKeyWidget.class.getSimpleName(),
                    "Failed to get layout, bkgType: " + bkgType
                            + ", themeType: " + themeType);
        }
        return layout;
    }

    /**
     * Same bkgType mapping as getLayoutRes, but for background drawables; unknown types give 0.
     */
    public static int getImageRes(int bkgType, int themeType) {
        int image = 0;
        if (bkgType == 0)
            image = R.drawable.sk_widget_bkg_white;
        else if (bkgType == 1)
            image = R.drawable.sk_widget_bkg_glass;
        else if (bkgType == 2)
            image = R.drawable.sk_widget_bkg_transparent;
        else {
            Logger4.d(
                    SevenKeyWidget.class.getSimpleName(),
                    "Failed to get image, bkgType: " + bkgType + ", themeType: "
                            + themeType);
        }

        return image;
    }

    /**
     * Linear search of SWITCH_IDS, whose index picks from the parallel SWITCH_ICONS, so both
     * arrays must share one order. Unknown ids get sk_icon_none, and themeType is unused.
     */
    public static int getIconRes(int switchId, int themeType) {
        int icon = R.drawable.sk_icon_none;
        for (int i = 0; i < WidgetConfig.SWITCH_IDS.length; i++) {
            if (WidgetConfig.SWITCH_IDS[i] == switchId) {
                icon = WidgetConfig.SWITCH_ICONS[i];
                break;
            }
        }

        return icon;
    }

    /**
     * Same parallel-array lookup against SWITCH_LABELS; unknown ids get sk_label_none.
     */
    public static int getLabelRes(int switchId) {
        int resId = R.string.sk_label_none;
        for (int i = 0; i < WidgetConfig.SWITCH_IDS.length; i++) {
            if (WidgetConfig.SWITCH_IDS[i] == switchId) {
                resId = WidgetConfig.SWITCH_LABELS[i];
                break;
            }
        }

        return resId;
    }

    /**
     * An unmatched state falls back to the last index, so with 3 values an unknown state yields 2.
     * An empty array yields -1.
     */
    public static int indexOfState(int switchState) {
        int[] states = WidgetConfig.getStateValues();
        int index = states.length - 1;
        for (int i = 0; i < states.length; i++) {
            if (states[i] == switchState) {
                index = i;
                break;
            }
        }

        return index;
    }
}
