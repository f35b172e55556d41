package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages the uninstall list leaves out: this app itself and the default home app.
 */
public class UninstallWhiteList {
    public static List<String> getPackages(Context context) {
        List<String> packages = new ArrayList<String>();
        packages.add(context.getPackageName());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = context.getPackageManager().resolveActivity(home, 0);
        if (launcher != null && launcher.activityInfo != null
                && !"android".equals(launcher.activityInfo.packageName)) {
            packages.add(launcher.activityInfo.packageName);
        }
        return packages;
    }
}
