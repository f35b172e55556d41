package ellanix;

import android.provider.Settings;

/**
 * Builds the widget keys that open the system settings or this app.
 */
public class SwitchFactory {

    /** The system settings. */
    public static Action createSwitch11() {
        return new ToggleFactory.ScreenAction(null, Settings.ACTION_SETTINGS);
    }

    /** This app's home screen. */
    public static Action createSwitch15() {
        return new ToggleFactory.ScreenAction("cn.com.valrerix.android.mainui.MainActivity", null);
    }
}
