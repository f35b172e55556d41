package ellanix;

import android.content.Context;

/**
 * A result of type 4: an installed app that used the network since the scan threshold.
 */
public class ScanItem extends PackageEntry {

    public ScanItem(Context context, String path, String packageName, String label, long lastTime) {
        this.isPackage = true;
        this.type = 4;
        this.path = path;
        this.packageName = packageName;
        this.label = label;
        this.lastTime = lastTime;
    }
}
