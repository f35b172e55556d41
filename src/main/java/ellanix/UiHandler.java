package ellanix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler on the main (UI) thread that hands each message to its owner's handleMessage. The owner
 * is held weakly, so a pending message does not keep a finished screen alive; messages that
 * arrive after the owner is gone (or when it is null) are dropped.
 */
public class UiHandler extends Handler {
    private final WeakReference<ActivityHook> ownerRef;

    public UiHandler(ActivityHook owner) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<ActivityHook>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        ActivityHook owner = ownerRef.get();
        if (owner != null) {
            owner.handleMessage(msg);
        }
    }
}
