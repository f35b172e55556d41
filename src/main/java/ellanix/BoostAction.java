package ellanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * The brightness switch: on is automatic brightness. Changing the mode needs the permission to
 * write system settings; without it the page that grants it opens.
 */
public class BoostAction extends Action {

    private static final String ACTION_BRIGHTNESS_CHANGED = "com.daldato.optimizer.action.UPDATE_BRIGHT_TRACKER_STATE";

    private boolean registered;

    @Override
    protected boolean readState(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    @Override
    public void perform(Context context) {
        if (!Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startActivity(context, intent);
            return;
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                readState(context) ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        updateState(context);
        notifyStateChanged(context);
    }

    /** From an activity the brightness page opens, where the user picks a level. */
    public void performInActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "cn.com.valrerix.android.sevenkey.BrightnessSettingsActivity");
        ActivityLauncher.startActivity(activity, intent);
    }

    /** Tells the widget that the brightness changed, so it redraws this switch. */
    public static void notifyStateChanged(Context context) {
        BroadcastHelper.sendInternalBroadcast(context, new Intent(ACTION_BRIGHTNESS_CHANGED));
    }

    /** Follows changes of the brightness settings and tells the widget of each. Registers once. */
    public synchronized void register(final Context context) {
        if (registered) {
            return;
        }
        registered = true;
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                updateState(context);
                notifyStateChanged(context);
            }
        };
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, observer);
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, observer);
    }
}
