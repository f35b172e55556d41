package ellanix;

import android.os.Message;

/**
 * Receives the messages that a UiHandler created for it is sent, on the UI thread.
 */
public interface ActivityHook {
    void handleMessage(Message msg);
}
