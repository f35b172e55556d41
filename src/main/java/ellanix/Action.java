package ellanix;

import android.content.Context;
import android.content.Intent;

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

    /** The icon of the current state. The style picks a look; all styles use the same icons. */
    public int getIconResId(Context context, int style) {
        return on ? android.R.drawable.button_onoff_indicator_on
                : android.R.drawable.button_onoff_indicator_off;
    }

    /** Starts a system page from any context. */
    protected static void openSettings(Context context, String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivity(context, intent);
    }
}
