package ellanix;

import android.os.Environment;

/**
 * Where the app keeps its files on external storage, each directory ending with "/", and the
 * activity that notifications and shortcuts open.
 */
public class StoragePaths {
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/AndroidOptimizer/";
    public static final String cacheDir = rootDir + "cache/";
    public static final String apkDownloadDir = rootDir + "download/";
    /**
     * Download folder of the guide screens' APKs: the same as apkDownloadDir.
     */
    public static final String DOWNLOAD_PATH = apkDownloadDir;
    public static final String appHistoryDir = rootDir + "appshistory/";
    /**
     * The signed-in user's avatar files.
     */
    public static final String bdPassportDir = rootDir + "bdpassport/";

    /**
     * The launcher activity, or null when it is not part of the app. Looked up by name, so this
     * holder does not depend on the home screen's classes.
     */
    public static final Class mainActivity = findClass("cn.com.valrerix.android.mainui.MainActivity");

    private static Class findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
