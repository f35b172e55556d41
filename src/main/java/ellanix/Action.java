package ellanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.RemoteViews;

/**
 * A switch of the widget and of the floating window: one system setting that is on or off.
 * updateState reads the setting; perform turns it over, or opens the system page where the user
 * does when apps may not change it.
 */
public abstract class Action {

    /** The state last read by updateState. */
    protected boolean on;

    /** Reads whether the setting is on now. */
    protected abstract boolean readState(Context context);

    public abstract void perform(Context context);

    public void updateState(Context context) {
        on = readState(context);
    }

    /** Called with the system broadcast that tells of a change; intent may be null. */
    public void onStateChanged(Context context, Intent intent) {
        updateState(context);
    }

    public void refresh(Context context, Intent intent) { onStateChanged(context, intent); }

    /** The icon of the current state. The style picks a look; all styles use the same icons. */
    public int getIconResId(Context context, int style) {
        return on ? android.R.drawable.button_onoff_indicator_on
                : android.R.drawable.button_onoff_indicator_off;
    }

    /** A tap on the widget key of this switch. */
    public void toggle(Context context, WidgetConfig config, Rect sourceBounds) {
        perform(context);
    }

    /**
     * Draws this switch on key slot of the widget: its icon, full while on and faded while off,
     * and a tap that sends SW_TOGGLE with the config and switch id to the provider.
     */
    public void updateView(Context context, RemoteViews views, WidgetConfig config, int slot,
            int themeType, Class provider) {
        int switchId = config.switchIds[slot];
        int viewId = WidgetConfig.KEY_VIEW_IDS[slot];
        updateState(context);
        int icon = R.drawable.sk_icon_none;
        for (int i = 0; i < WidgetConfig.SWITCH_IDS.length; i++) {
            if (WidgetConfig.SWITCH_IDS[i] == switchId) {
                icon = WidgetConfig.SWITCH_ICONS[i];
            }
        }
        views.setImageViewResource(viewId, icon);
        views.setInt(viewId, "setImageAlpha", on ? 255 : 90);
        Intent intent = new Intent("com.daldato.optimizer.action.SW_TOGGLE");
        intent.setClass(context, provider);
        intent.putExtra("widget_config", config);
        intent.putExtra("switch_id", switchId);
        views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context,
                config.widgetType * 100 + switchId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /** Starts a system page from any context. */
    protected static void openSettings(Context context, String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivity(context, intent);
    }
}
