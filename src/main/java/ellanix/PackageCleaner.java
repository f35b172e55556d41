package ellanix;

import android.content.Context;

/**
 * Drops the stored scan results of a package that was installed again or updated, so its new
 * package is judged afresh; an update also drops what the data manager keeps of it.
 */
public class PackageCleaner {
    private final Context context;

    public PackageCleaner(Context context) {
        this.context = context;
    }

    public void cleanPackage(String packageName, boolean replaced) {
        if (packageName == null) {
            return;
        }
        ScanItemStore.deleteByPackage(context, packageName);
        if (replaced) {
            DataManager.getInstance(context).removePackage(packageName);
        }
    }
}
