package ellanix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;

/**
 * Device features the status-bar notification offers: the expanded notification and the
 * flashlight toggle. The flashlight state follows the camera service's torch callbacks.
 */
public class FeatureManager {
    private static FeatureManager instance;

    private final Context context;
    private volatile boolean flashlightOn;

    private FeatureManager(Context context) {
        this.context = context;
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameras != null) {
            cameras.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    flashlightOn = enabled;
                }
            }, null);
        }
    }

    public static synchronized FeatureManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new FeatureManager(app != null ? app : context);
        }
        return instance;
    }

    /** Whether the expanded status-bar notification is on (the status-bar switch in the notification settings). */
    public boolean isEnabled() {
        return SettingsHelper.isStatusBarEnabled(context);
    }

    /** Whether the device has a camera flash to use as a torch. */
    public boolean isFlashlightSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** Whether the torch is on now. */
    public boolean isFlashlightOn() {
        return flashlightOn;
    }
}
