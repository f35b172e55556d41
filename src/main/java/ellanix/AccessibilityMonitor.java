package ellanix;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.res.Resources;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Presses the force-stop button on the app-details screen the run opens, then the confirm
 * button of its dialog, and goes back. A button that can't be pressed is told to the listener.
 */
public class AccessibilityMonitor {
    private final AccessibilityService service;
    private AccessibilityServiceListener listener;
    private boolean running;
    private boolean confirming;

    public AccessibilityMonitor(AccessibilityService service) {
        this.service = service;
    }

    public boolean startRouter(int fromWhere, AccessibilityServiceListener listener) {
        this.listener = listener;
        this.running = true;
        this.confirming = false;
        return true;
    }

    public void stopRouter() {
        this.running = false;
        this.confirming = false;
    }

    public void onEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = event.getSource();
        if (!this.running || root == null || event.getPackageName() == null
                || !SystemComponents.matchesSettingsPackage(this.service, event.getPackageName().toString())) {
            return;
        }
        if (this.confirming) {
            this.confirming = false;
            if (!click(root, settingsText("dlg_ok", "OK"))) {
                notFound("confirm");
            }
            this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        } else if (click(root, settingsText("force_stop", "Force stop"))) {
            this.confirming = true;
        } else {
            notFound("forcestop");
        }
    }

    private void notFound(String type) {
        if (this.listener != null) {
            this.listener.onButtonNotFound(type);
        }
    }

    private static boolean click(AccessibilityNodeInfo root, String text) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
        for (AccessibilityNodeInfo node : nodes) {
            if (node.isEnabled() && node.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                return true;
            }
        }
        return false;
    }

    /** The settings app's own label for a button, or the English one. */
    private String settingsText(String name, String fallback) {
        String pkg = SystemComponents.getSettingsPackage(this.service);
        try {
            Resources res = this.service.getPackageManager().getResourcesForApplication(pkg);
            int id = res.getIdentifier(name, "string", pkg);
            if (id != 0) {
                return res.getString(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fallback;
    }
}
