package ellanix;

import android.content.Context;
import android.provider.Settings;

/**
 * The airplane mode switch. Apps may not change airplane mode, so its system page opens.
 */
public class AirplaneAction extends Action {

    @Override
    protected boolean readState(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    @Override
    public void perform(Context context) {
        openSettings(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }
}
