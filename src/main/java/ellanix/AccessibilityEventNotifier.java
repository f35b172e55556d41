package ellanix;

import android.content.Context;
import android.content.Intent;

/**
 * Passes the monitor's findings on as the internal broadcast that AccBridgeReceiver handles.
 */
public class AccessibilityEventNotifier implements AccessibilityServiceListener {
    private final Context context;

    public AccessibilityEventNotifier(Context context) {
        this.context = context;
    }

    @Override
    public void onButtonNotFound(String type) {
        Intent intent = new Intent("action.acc.forcestop.buttonnofind");
        intent.putExtra("type", type);
        BroadcastHelper.sendInternalBroadcast(this.context, intent);
    }
}
