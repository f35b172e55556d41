package ellanix;

import android.view.VelocityTracker;

/**
 * Gives the velocity a VelocityTracker measured for one pointer.
 */
interface VelocityProvider {
    float getVelocity(VelocityTracker target, int pointerId);
}
