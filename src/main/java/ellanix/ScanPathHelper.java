package ellanix;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots the SD-card scan walks: the primary external storage, then each further
 * mounted external volume (its root above the app's own Android/data folder).
 */
public class ScanPathHelper {
    public static String[] getScanPaths(Context context) {
        List<String> paths = new ArrayList<String>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            String root = index > 0 ? path.substring(0, index) : path;
            if (!paths.contains(root)) {
                paths.add(root);
            }
        }
        return paths.toArray(new String[paths.size()]);
    }
}
