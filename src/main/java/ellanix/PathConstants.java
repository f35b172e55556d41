package ellanix;

import android.os.Environment;

/** Folders the app keeps on external storage. */
public class PathConstants {
    /** Temporary files of the photo screens (the compress preview). */
    public static final String PHOTO_CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/AndroidOptimizer/photocache/";
}
