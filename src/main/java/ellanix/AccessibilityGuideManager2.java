package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;

import java.util.List;

/**
 * Uninstalls packages through the system uninstall dialog while the app's accessibility service,
 * when it is on, confirms each dialog.
 */
public class AccessibilityGuideManager2 {
    private final Context context;

    public AccessibilityGuideManager2(Context context) {
        this.context = context;
    }

    /** True when the app's accessibility service is on. */
    public boolean isAccessibilityEnabled() {
        return DXAccessibilityService.getAccessibilityState(context) == 1;
    }

    /** Opens the uninstall dialog of each package in turn. */
    public void start(List packageNames) {
        for (Object packageName : packageNames) {
            ApkInstaller.uninstall(context, (String) packageName, false);
        }
    }
}
