package ellanix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Looks up app descriptions, as the apps declare them in their manifests.
 */
public class AppDescManager {
    private static AppDescManager instance;
    private final Context context;

    private AppDescManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppDescManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppDescManager(context);
        }
        return instance;
    }

    /** Null when the package is not installed. */
    public AppDescInfo getDescInfo(String packageName) {
        PackageManager pm = this.context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            AppDescInfo info = new AppDescInfo();
            info.packageName = packageName;
            CharSequence desc = ai.loadDescription(pm);
            info.desc = desc == null ? null : desc.toString();
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
