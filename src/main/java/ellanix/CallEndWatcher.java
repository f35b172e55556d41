package ellanix;

import android.content.Context;

/**
 * Tells its CloseListener when the call state changes from the one it found on start (through
 * CallStateMonitor), so a window shown for a call closes when the call moves on.
 */
public class CallEndWatcher implements CallStateListener {
    private final Context context;
    private CloseListener listener;
    private int startState = -1;

    public CallEndWatcher(Context context) {
        this.context = context;
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    public void start() {
        startState = -1;
        CallStateMonitor.getInstance(context).addCallback(this);
    }

    public void stop() {
        CallStateMonitor.getInstance(context).removeCallback(this);
    }

    @Override
    public void onStateChanged(int state, String incomingPhoneNumber, int slotId) {
        if (startState == -1) {
            startState = state;
        } else if (state != startState && listener != null) {
            listener.onClose();
        }
    }
}
