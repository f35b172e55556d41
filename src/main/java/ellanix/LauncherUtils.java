/*
 * Lists the package of every activity that resolves the HOME intent, meaning the installed
 * launchers. The list is empty when no package manager is available, and a package with several
 * home activities appears once per activity. getAppIntent only forwards to
 * IntentUtils.getLaunchIntent.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class LauncherUtils {
    public static ArrayList getLauncherPackages(Context context) {
        ArrayList ret = new ArrayList();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        PackageManager pm = PackageManagerProvider.getPackageManager(context);
        if (pm != null) {
            List<ResolveInfo> results = pm.queryIntentActivities(intent, 0);
            for (int i = 0; results != null && i < results.size(); i++) {
                ret.add(results.get(i).activityInfo.packageName);
            }
        }
        return ret;
    }

    public static Intent getAppIntent(String packageName) {
        return IntentUtils.getLaunchIntent(packageName);
    }
}
