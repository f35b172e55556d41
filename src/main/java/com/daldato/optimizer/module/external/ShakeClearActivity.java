package com.daldato.optimizer.module.external;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.BaseActivity;
import ellanix.ToastUtil;

import java.util.List;

/**
 * Shake to clear: stops the background processes of the other installed user apps, tells how many
 * were asked to stop, and closes.
 */
public class ShakeClearActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = clearBackgroundApps(this);
        ToastUtil.showToast(this, getString(R.string.shake_clear_done, count), Toast.LENGTH_SHORT);
        finish();
    }

    static int clearBackgroundApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        int count = 0;
        for (ApplicationInfo app : apps) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                am.killBackgroundProcesses(app.packageName);
                count++;
            }
        }
        return count;
    }
}
