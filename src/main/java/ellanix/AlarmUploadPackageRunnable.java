/*
 * Sends a single "psinf" event for one package. Its details go under the "uobdi" key, not the
 * "eri" array used for the full package list.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.PaySecurityAlarmActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the package name, signature and md5 of one package.
 */
public class AlarmUploadPackageRunnable implements Runnable {
    final PaySecurityAlarmActivity activity;
    final String pkgName;

    public AlarmUploadPackageRunnable(PaySecurityAlarmActivity activity, String packageName) {
        this.activity = activity;
        this.pkgName = packageName;
    }

    @Override
    public void run() {
        AppInfo appInfo = AppInfoManager.getInstance(activity).getAppInfo(pkgName);
        // These empty defaults mean the event is still sent, with blank sig and md5, when the
        // package has no app info.
        String sig = "";
        String m5 = "";
        if (appInfo != null) {
            sig = appInfo.getSignature(activity);
            m5 = appInfo.getMd5();
        }
        JSONObject data = new JSONObject();
        JSONObject info = new JSONObject();
        try {
            info.put("pkgName", pkgName);
            info.put("sig", sig);
            info.put("md5", m5);
            data.put("uobdi", info);
        } catch (JSONException e) {
        }

        StatsReporter.getInstance(activity).reportJson("psinf", data);
    }
}
