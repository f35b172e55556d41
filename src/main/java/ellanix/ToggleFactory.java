package ellanix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Builds the widget switches that are a system setting turned on and off, or a key that opens a
 * screen.
 */
public class ToggleFactory {

    /** Auto-rotate. */
    public static Action createSwitch6() {
        return new SystemSettingAction(Settings.System.ACCELEROMETER_ROTATION);
    }

    /** Vibrate on touch. */
    public static Action createSwitch7() {
        return new SystemSettingAction(Settings.System.HAPTIC_FEEDBACK_ENABLED);
    }

    /** Lock screen. */
    public static Action createSwitch8() {
        return new ScreenAction("cn.com.valrerix.android.sevenkey.StartLockScreenActivity", null);
    }

    /** Boost: the phone acceleration screen. */
    public static Action createSwitch9() {
        return new ScreenAction("com.daldato.optimizer.module.accelerate.PhoneAccActivity", null);
    }

    /** Clean: the one-tap memory clean. */
    public static Action createSwitch10() {
        return new ScreenAction("com.daldato.optimizer.module.taskman.TapCleanActivity", null);
    }

    /** Display settings. */
    public static Action createSwitch16() {
        return new ScreenAction(null, Settings.ACTION_DISPLAY_SETTINGS);
    }

    /**
     * An on/off value of the system settings. Writing needs the permission to write system
     * settings; without it the page that grants it opens.
     */
    static class SystemSettingAction extends Action {
        private final String name;

        SystemSettingAction(String name) {
            this.name = name;
        }

        @Override
        protected boolean readState(Context context) {
            return Settings.System.getInt(context.getContentResolver(), name, 0) == 1;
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
            Settings.System.putInt(context.getContentResolver(), name, readState(context) ? 0 : 1);
            updateState(context);
        }
    }

    /** A key that opens a screen (a class of this app or a system action); it has no off state. */
    static class ScreenAction extends Action {
        private final String className;
        private final String action;

        ScreenAction(String className, String action) {
            this.className = className;
            this.action = action;
        }

        @Override
        protected boolean readState(Context context) {
            return true;
        }

        @Override
        public void perform(Context context) {
            Intent intent = className != null ? new Intent().setClassName(context, className) : new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startActivity(context, intent);
        }
    }
}
