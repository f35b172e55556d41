/*
 * Callback that setupFromIntent hands to SplashStateChecker. On a false result it starts the
 * splash intent only if checkDailyFlag reports that more than 24 hours have passed, and that call
 * also stamps the time. On a true result it only stamps the last-splash time as now.
 */
package ellanix;

import android.content.Intent;

class LaunchCallback implements SplashCallback {
    final MainActivity2 activity;
    final Intent intent;

    LaunchCallback(MainActivity2 activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onChecked(boolean data) {
        if(!data) {
            if(this.activity.checkDailyFlag()) {
                this.activity.startActivity(this.intent);
            }
        } else {
            PackageLauncher.setLastSplashTime(this.activity, System.currentTimeMillis());
        }

    }
}
