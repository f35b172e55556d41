/*
 * Turns accelerometer readings into shake decisions for a ShakeDetector. At most one reading per
 * 100 ms is used; its change in x plus change in y is compared with the detector's threshold, or
 * with 12 in custom mode, and a larger change calls detector.onShake.
 */
package ellanix;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

class ShakeSensorListener implements SensorEventListener {

    final ShakeDetector detector;

    ShakeSensorListener(ShakeDetector detector){
        this.detector = detector;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;
        detector.currentTime = SystemClock.elapsedRealtime();
        if (detector.currentTime - detector.lastTriggerTime < 0) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Readings within 100 ms of the last stored sample are dropped, so each delta compares
        // samples at least that far apart.
        detector.timeDelta = detector.currentTime - detector.lastSampleTime;

        if (detector.timeDelta > 100) {
            // All stored values zero means no sample yet, so this reading only seeds the baseline.
            if ((detector.lastX == 0) && (detector.lastY == 0.0f)
                    && (detector.lastZ == 0.0f)) {
                detector.shakeDelta = 0.0f;
            } else {
                detector.shakeDelta = Math.abs(x - detector.lastX)
                        + Math.abs(y - detector.lastY);
            }
            detector.totalShake += detector.shakeDelta;

            if (detector.customThreshold && detector.shakeDelta > detector.maxDelta)  {
                detector.maxDelta = (int)detector.shakeDelta;
            }
            // Example: last (1, 2) and now (9, -3) give 8 + 5 = 13, a shake in custom mode but not
            // against the default 49.
            if ((detector.customThreshold && detector.shakeDelta > 12.0f)
                    || (!detector.customThreshold && detector.shakeDelta > detector.threshold)) {
                // Returning skips storing this sample; onShake has already cleared the baseline.
                detector.onShake();
                return;
            }

            detector.lastX = x;
            detector.lastY = y;
            detector.lastZ = z;
            detector.lastSampleTime = detector.currentTime;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
