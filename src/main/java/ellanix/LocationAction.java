package ellanix;

import android.content.Context;
import android.provider.Settings;

/**
 * The location switch: the secure location mode setting. Writing it needs a system permission;
 * without it the write throws and the widget opens the location settings instead.
 */
public class LocationAction extends DelayedAction {

    @Override
    protected boolean readState(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }

    @Override
    public void perform(Context context) {
        prepare();
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                readState(context) ? Settings.Secure.LOCATION_MODE_OFF
                        : Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        updateState(context);
    }
}
