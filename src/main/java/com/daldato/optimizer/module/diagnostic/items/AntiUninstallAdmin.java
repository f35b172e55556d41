package com.daldato.optimizer.module.diagnostic.items;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.AppContextCallback;
import ellanix.AppContextHolder;
import ellanix.PackageManagerProvider;
import ellanix.PackageLauncher;
import ellanix.StatsReporter;
import ellanix.ToastUtil;

import java.util.List;

/**
 * Device admin receiver; onEnabled runs once the user grants this app admin rights.
 */
public class AntiUninstallAdmin extends DeviceAdminReceiver {

    /**
     * Returns true only when the intent resolves to at least one default activity. A null
     * PackageManager counts as unresolved, so the result is false. Each outcome records its own
     * stat key.
     */
    public static boolean checkAntiUninstallAdmin(Context context, Intent intent) {
        boolean isEnabled = true;

        PackageManager pm = PackageManagerProvider.getPackageManager(context);
        List<ResolveInfo> resolveInfos = null;
        if (pm != null) {
            resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            StatsReporter.getInstance(context).record("hm_o", "hm_o_p_auk",
                    Integer.valueOf(1));
        } else {
            // Posted only on the failure path.
            AppContextHolder.post(new AppContextCallback(context));

            StatsReporter.getInstance(context).record("hm_o", "hm_o_p_auf",
                    Integer.valueOf(1));
            isEnabled = false;
        }

        return isEnabled;
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        ToastUtil.show(context, context.getResources().getString(R.string.admin_enabled),
                Toast.LENGTH_SHORT);

        StatsReporter.getInstance(context).report("hm_o", "hm_o_p_aua",
                Integer.valueOf(1));

        if (!PackageLauncher.getAntiUninstallWarning(context)) {
            // Saved before launching, so the warning appears at most once even if the launch
            // fails.
            PackageLauncher.setAntiUninstallWarning(context, true);
            // warning
            Intent i = new Intent(context, AntiUninstallAdminWarningActivity.class);
            // Required because a receiver's context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
