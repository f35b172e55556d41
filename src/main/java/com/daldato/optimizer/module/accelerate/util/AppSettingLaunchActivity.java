/*
 * Forwards a start-activity request carried as a nested intent, after removing URI grant flags and
 * checking that the resolved target activity is exported. A "reset" action only closes this
 * activity. onCreate sends an internal bridge-start broadcast, then handles its launch intent
 * through the same onNewIntent path used for later intents.
 */
package com.daldato.optimizer.module.accelerate.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.IntentExtrasReader;

public class AppSettingLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BroadcastHelper.sendInternalBroadcast(this, new Intent("action.acc.accessibility.bridge.start"));
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stored so that later getIntent calls return this intent rather than the one that first
        // created the activity.
        setIntent(intent);
        if ("reset".equals(intent.getAction())) {
            finish();
        } else if ("action.acc.start_activity".equals(intent.getAction())) {
            Intent target = (Intent) IntentExtrasReader.getParcelableExtra(intent, "action.acc.start_activity_extra");
            if (target != null && isPublicTarget(target)) {
                try {
                    startActivity(target);
                } catch (ActivityNotFoundException ignored) {
                    // no activity handles the forwarded intent
                }
            }
        }
    }

    private boolean isPublicTarget(Intent target) {
        // Clearing the four grant flags keeps the forwarded intent from passing this app's URI
        // read and write permissions to whatever it starts.
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ResolveInfo info = getPackageManager().resolveActivity(target, PackageManager.MATCH_DEFAULT_ONLY);
        // When nothing resolves, the check passes; startActivity then throws
        // ActivityNotFoundException, which onNewIntent catches.
        return info == null || info.activityInfo == null || info.activityInfo.exported;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
