/*
 * VelocityProvider that passes velocity lookups for a pointer id on to
 * VelocityTrackerUtils.getVelocity.
 */
package ellanix;

import android.view.VelocityTracker;

class VelocityTrackerImpl implements VelocityProvider {

    @Override
    public float getVelocity(VelocityTracker target, int pointerId) {
        return VelocityTrackerUtils.getVelocity(target, pointerId);
    }

}
