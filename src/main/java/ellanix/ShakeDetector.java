/*
 * Detects phone shakes from the accelerometer and notifies a ShakeCallback. start registers a
 * ShakeSensorListener at game rate and stop unregisters it; the listener reads and writes this
 * object's package-private sample fields and calls onShake, which notifies the callback and clears
 * the stored sample so the next shake is measured from scratch. With customThreshold set, a fixed
 * limit is used and the largest delta seen is kept for getMaxDelta.
 */
package ellanix;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector {
    private Context context;
    private SensorManager sensorManager;
    /**
     * Default limit on the summed x and y change; replaced from settings in start unless
     * customThreshold is set.
     */
    int threshold = 49;
    long timeDelta;
    long lastTriggerTime = 0;
    long lastSampleTime;
    float lastX;
    float lastY;
    float lastZ;
    float shakeDelta;
    long currentTime;
    float totalShake;
    boolean customThreshold = false;
    private ShakeCallback callback;

    /**
     * Largest delta seen, tracked only with customThreshold; nothing here resets it, so it spans
     * starts.
     */
    int maxDelta = 0;

    private SensorEventListener sensorListener = new ShakeSensorListener(this);

    public ShakeDetector(Context context) {
        this.context = context;
        try {
            // If the sensor service lookup throws, context is nulled, which makes start and stop
            // return without effect.
            this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        } catch (Exception e) {
            this.context = null;
        }
    }

    public void start(ShakeCallback shakeCallback) {
        if (this.context == null) {
            return;
        }
        if (!customThreshold) {
            threshold = SettingsHelper.getShakeThreshold(this.context);
        }
        this.callback = shakeCallback;
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        // Clearing the stored sample makes the first reading after start count as zero change.
        resetState();
    }

    public void setCustomThreshold(boolean custom) {
        customThreshold = custom;
    }

    public int getMaxDelta() {
        return maxDelta;
    }

    public void stop() {
        if (this.context == null || sensorListener == null) {
            return;
        }
        try {
            sensorManager.unregisterListener(sensorListener);
        }
        catch (Exception e) {
        }
    }

    final void onShake() {
        if (callback != null)
            callback.onShake();
        resetState();
    }

    private void resetState()
    {
        this.lastSampleTime = 0;
        this.lastX = 0;
        this.lastY = 0;
        this.lastZ = 0;
        this.totalShake = 0.0f;
    }
}
