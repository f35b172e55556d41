/*
 * Singleton that walks the external-storage scan roots recursively, passes each regular file's
 * absolute path to a native engine, and reports start, progress, threats and the final file count
 * to a ScanProgressCallback. scanSdCard drives a run: computeProgressStep counts the
 * subdirectories directly under the roots, scanDirectory walks each root's children and raises
 * progress once per subdirectory, and scanFile recurses into them. stopScan clears the volatile
 * scanning flag, which is checked at each level, so a run unwinds early.
 */
package ellanix;

import android.content.Context;
import android.os.Environment;
import android.os.RemoteException;

import com.baidu.droidsploit.StagefrightNative;

import java.io.File;

public class SdCardScanner {
    private StagefrightNative engine;
    private Context context;

    private ScanProgressCallback callback;
    /**
     * Percent of progress credited per top-level subdirectory, set by computeProgressStep.
     */
    private int progressStep = 0;
    private int dirCount = 0;
    private int scannedDirCount = 0;
    private volatile boolean scanning = false;
    private int fileCount = 0;
    private static volatile SdCardScanner instance = null;

    private SdCardScanner(Context context) {
        this.context = context.getApplicationContext();
        engine = new StagefrightNative();
    }

    public static SdCardScanner getInstance(Context context) {
        if (instance == null) {
            synchronized (SdCardScanner.class) {
                if (instance == null) {
                    instance = new SdCardScanner(context);
                }

            }
        }
        return instance;
    }

    /**
     * Counts only the directories directly under each existing scan root, not deeper ones. It
     * returns 0 when storage is not mounted.
     */
    public int countDirectories() {
        dirCount = 0;
        if (isSdCardMounted()) {
            String[] paths = getScanPaths();

            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isDirectory())
                                dirCount++;
                        }
                    }
                }
            }
        }
        return dirCount;
    }

    /**
     * Example: 3 subdirectories give 100 / 3 + 1 = 34 per directory. When the count is 0, the
     * previous step is kept.
     */
    public void computeProgressStep() {
        int count = countDirectories();
        if (count != 0)
            progressStep = 100 / count + 1;
        scannedDirCount = 0;
    }

    /**
     * Returns -1 without calling the callback when storage is not mounted, and 0 otherwise.
     * Callback RemoteExceptions are ignored so that the scan continues. onComplete is sent even
     * after stopScan, with the files counted so far.
     */
    public int scanSdCard(ScanProgressCallback callback) {
        fileCount = 0;
        this.callback = callback;
        computeProgressStep();
        if (isSdCardMounted()) {
            scanning = true;
            try {
                this.callback.onStart();
            } catch (RemoteException re) {
            }

            String[] paths = getScanPaths();

            // The loop skips any missing or non-directory path and goes on with the later
            // paths. It stops once stopScan cleared the flag.
            for (String path : paths) {
                File file = new File(path);
                if (file.exists() && file.isDirectory() && scanning)
                    scanDirectory(file);
                else if (!scanning)
                    break;
            }
            // Progress is capped at 98 during the walk, so 100 is reported only here, at the end.
            reportProgress(100);
            try {
                this.callback.onComplete(fileCount);
            } catch (RemoteException re) {
            }
            scanning = false;
            return 0;

        }
        return -1;
    }

    /**
     * Each child directory adds one step, capped at dirCount. Example: with step 34, the third
     * directory gives 102, which is reported as 98.
     */
    public void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                scanFile(files[i]);
                if (!scanning)
                    return;
                if (files[i].isDirectory()) {
                    scannedDirCount++;
                    if (scannedDirCount > dirCount)
                        scannedDirCount = dirCount;
                    int progress = progressStep * scannedDirCount;
                    if (progress > 98)
                        progress = 98;
                    reportProgress(progress);
                }

            }
        }
    }

    /**
     * A directory is expanded recursively and each regular file is counted. An engine result of 0
     * is reported through onFileThreat with the file's absolute path.
     */
    public void scanFile(File file) {
        if (scanning) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        scanFile(files[i]);
                    }
                }
            } else if (file.isFile()) {
                fileCount++;
                String path = file.getAbsolutePath();
                int ret = engine.a(path);
                if (ret == 0) {
                    try {
                        callback.onFileThreat(path);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }

    public void reportProgress(int progress) {
        try {
            callback.onProgress(progress);

        } catch (RemoteException e) {
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only storage is treated as not mounted.
     */
    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private String[] getScanPaths() {
        return ScanPathHelper.getScanPaths(context);
    }

    /**
     * Only clears the flag and returns at once. The scanning thread stops at its next check.
     */
    public void stopScan() {
        scanning = false;
    }
}
