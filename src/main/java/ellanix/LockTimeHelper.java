package ellanix;

import android.os.SystemClock;

/**
 * Timing rules of the app lock.
 */
public class LockTimeHelper {
    /** Wrong passwords that shield the lock. */
    public static final long SHIELD_ERRORS = 10L;

    /** How long a shield lasts, in milliseconds. */
    public static final long SHIELD_MILLIS = 5 * 60 * 1000L;

    /**
     * A lock is shielded once SHIELD_ERRORS wrong passwords were entered, until SHIELD_MILLIS
     * have passed since shieldElapsed (elapsed realtime).
     */
    public static boolean isShielded(long errorCount, long shieldElapsed) {
        if (errorCount < SHIELD_ERRORS || shieldElapsed <= 0) {
            return false;
        }
        long passed = SystemClock.elapsedRealtime() - shieldElapsed;
        return passed >= 0 && passed < SHIELD_MILLIS;
    }
}
