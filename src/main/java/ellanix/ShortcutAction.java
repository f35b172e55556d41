package ellanix;

import android.content.Context;
import android.provider.Settings;

/**
 * The floating window's settings shortcut: it opens the system settings and has no on state.
 */
public class ShortcutAction extends Action {

    @Override
    protected boolean readState(Context context) {
        return false;
    }

    @Override
    public void perform(Context context) {
        openSettings(context, Settings.ACTION_SETTINGS);
    }
}
