package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;

/**
 * Starts and stops the service's force-stop monitor on the internal commands.
 */
public class ServiceCommandReceiver extends BroadcastReceiver {
    private final DXAccessibilityService service;

    public ServiceCommandReceiver(DXAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action.acc.start_accessibility".equals(intent.getAction())) {
            this.service.dispatch(IntentExtrasReader.getIntExtra(intent, "accessibilityType", 0), new AccessibilityEventNotifier(this.service));
        } else {
            this.service.stopAccelerator();
        }
    }
}
