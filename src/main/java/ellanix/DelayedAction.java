package ellanix;

import android.content.Context;
import android.content.Intent;

/**
 * A switch whose setting changes some time after the tap; the system broadcast of the change
 * ends the wait.
 */
public abstract class DelayedAction extends Action {

    private boolean pending;

    /** Marks a change as asked for and not yet seen. */
    public void prepare() {
        pending = true;
    }

    public boolean isPending() {
        return pending;
    }

    @Override
    public void onStateChanged(Context context, Intent intent) {
        pending = false;
        super.onStateChanged(context, intent);
    }
}
