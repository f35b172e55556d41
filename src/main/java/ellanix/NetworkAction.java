package ellanix;

import android.content.Context;
import android.provider.Settings;

/**
 * The mobile data switch. The state is the "mobile_data" global setting; apps may not change
 * it, so the system data settings open.
 */
public class NetworkAction extends DelayedAction {

    @Override
    protected boolean readState(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    @Override
    public void perform(Context context) {
        openSettings(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }
}
