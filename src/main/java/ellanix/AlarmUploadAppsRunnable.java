/*
 * Builds one JSON report covering every package known to the pay-security data source and sends it
 * as a "psinf" event. For each package that has app info, an object with its name, signature and
 * md5 is added to the "eri" array, and that array is stored in data.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.PaySecurityAlarmActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmUploadAppsRunnable implements Runnable {
    final PaySecurityAlarmActivity activity;

    public AlarmUploadAppsRunnable(PaySecurityAlarmActivity activity) {
        this.activity = activity;
    }

    public void run() {
        List<PackageEntry> pkgs = PaySecurityDataSource.getInstance(activity).getPackages();
        AppInfo appInfo;

        JSONObject data = new JSONObject();
        JSONArray eri = new JSONArray();
        try {
            for (PackageEntry pkg : pkgs) {
                appInfo = AppInfoManager.getInstance(activity).getAppInfo(pkg.packageName);
                // Packages without app info are left out, so the array can be shorter than the
                // package list, or empty.
                if (appInfo != null) {
                    JSONObject info = new JSONObject();
                    info.put("pkgName", pkg.packageName);
                    info.put("sig", appInfo.getSignature(activity));
                    info.put("md5", appInfo.getMd5());
                    eri.put(info);
                }
            }
            // If any put throws, this line is skipped and the event is sent as an empty object.
            data.put("eri", eri);
        } catch (JSONException e) {
        }

        StatsReporter.getInstance(activity).reportJson("psinf", data);
    }
}
