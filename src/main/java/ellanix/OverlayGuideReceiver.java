package ellanix;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

/**
 * Guides the user to turn on the app's accessibility service: opens the system accessibility
 * settings (request code 101) and, once the service reports itself connected
 * ("action.acc.accessibility.connected"), brings the guiding activity back to the front.
 */
public class OverlayGuideReceiver extends BroadcastReceiver {
    public static final String ACTION_CONNECTED = "action.acc.accessibility.connected";

    private final Activity activity;
    private boolean registered;

    public OverlayGuideReceiver(Activity activity) {
        this.activity = activity;
    }

    public void startGuide() {
        if (!registered) {
            activity.getApplicationContext().registerReceiver(this, new IntentFilter(ACTION_CONNECTED),
                    Context.RECEIVER_NOT_EXPORTED);
            registered = true;
        }
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 101);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        unregisterConnectReceiver();
        Intent back = new Intent(context, activity.getClass());
        back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(back);
    }

    /**
     * Back from the settings: the guide ends when the app's service is on.
     */
    public void refresh() {
        AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (int i = 0; i < services.size(); i++) {
            AccessibilityServiceInfo info = (AccessibilityServiceInfo) services.get(i);
            if (activity.getPackageName().equals(info.getResolveInfo().serviceInfo.packageName)) {
                unregisterConnectReceiver();
                return;
            }
        }
    }

    public void unregisterConnectReceiver() {
        if (registered) {
            activity.getApplicationContext().unregisterReceiver(this);
            registered = false;
        }
    }

    public void destroy() {
        unregisterConnectReceiver();
    }
}
