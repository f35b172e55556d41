/*
 * Handler that holds the manager only through a weak reference and forwards each message to it.
 * Once the manager has been collected, messages are dropped, so pending posts don't keep it alive.
 */
package ellanix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler {
    final AccessibilityGuideManager manager;
    private WeakReference managerRef;

    WeakHandler(AccessibilityGuideManager accessibilityGuideManager, Looper looper) {
        super(looper);
        this.manager = null;
        this.managerRef = new WeakReference(accessibilityGuideManager);
    }

    @Override
    public void handleMessage(Message message) {
        ActivityHook handlerCallback = (ActivityHook) this.managerRef.get();
        if (handlerCallback != null) {
            handlerCallback.handleMessage(message);
        }
    }
}
