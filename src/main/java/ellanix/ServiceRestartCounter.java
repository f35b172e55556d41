/*
 * Produces a count for a package from its running services. It finds the earliest activeSince
 * among up to 100 running services of that package, then adds one for every two hours of that age
 * to a random base of 5 or 6, capped at 15. With no running service of that package, the result is
 * just the base.
 */
package ellanix;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.List;

public class ServiceRestartCounter {
    public static int getRestartCount(Context ctx, String service) {
        long JIFFY = 3600000 / 1;
        int MAX_COUNT = 15;
        int MIN_COUNT = 5;
        System.currentTimeMillis();
        ActivityManager am = PackageManagerProvider.getActivityManager(ctx);
        long earlyTime = 0;
        if (am != null) {
            for (ActivityManager.RunningServiceInfo app : (List<ActivityManager.RunningServiceInfo>) PackageManagerProvider.getRunningServices(am, 100)) {
                if (app.service.getPackageName().equals(service)) {
                    // Keeps the earliest start time, with 0 meaning none has been found yet.
                    if (earlyTime > app.activeSince || earlyTime == 0) {
                        earlyTime = app.activeSince;
                    }
                }
            }
        }
        // Math.random() lies in [0, 1), so the cast yields 5 or 6.
        int count = (int) (((double) MIN_COUNT) + (Math.random() * 2.0d));
        // One extra per two hours the service has been running
        if (earlyTime != 0) {
            // activeSince is measured on the SystemClock.elapsedRealtime() clock, so the
            // difference is the service's age in milliseconds.
            count += (int) ((SystemClock.elapsedRealtime() - earlyTime) / (2 * JIFFY));
        }
        // Example: a service active for 5 hours adds 2, giving 7 or 8; one active for 30 hours
        // would give 20 or 21, which is capped to 15.
        return count > MAX_COUNT ? MAX_COUNT : count;
    }
}
