package ellanix;

import android.view.VelocityTracker;

class VelocityTrackerUtils {
    /**
     * The horizontal velocity of the pointer, in the units of the tracker's last
     * computeCurrentVelocity call.
     */
    static float getVelocity(VelocityTracker target, int pointerId) {
        return target.getXVelocity(pointerId);
    }
}
