package ellanix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;

import com.daldato.optimizer.engine.trash.ApkFileItem;
import com.daldato.optimizer.engine.trash.AppTrashItem;
import com.daldato.optimizer.engine.trash.AppTrashItemGroup;
import com.daldato.optimizer.engine.trash.LargeFileItem;
import com.daldato.optimizer.engine.trash.TrashFileType;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

/**
 * One trash scan of external storage for the given types: logs, temp files, empty folders,
 * zero-length files (INVALID_TYPE), thumbnails, APKs, large files (10 MB and up), app caches
 * (Android/data/PKG/cache) and the folders of uninstalled apps (Android/data/PKG). Each find goes
 * to the manager's listeners; at the end the result becomes the manager's snapshot.
 */
public class ScanTask implements Runnable {
    public static final long LARGE_FILE_SIZE = 10L * 1024 * 1024;

    private final TrashScanManager manager;
    private final CleanProgressListener cleanListener;
    private final List<TrashType> types;
    private final Context context;
    private final EnumMap<TrashType, ArrayList<TrashItem>> found = new EnumMap<TrashType, ArrayList<TrashItem>>(TrashType.class);
    private int progress;

    public ScanTask(TrashScanManager manager, CleanProgressListener cleanListener, TrashType[] types, String[] arg) {
        this.manager = manager;
        this.cleanListener = cleanListener;
        this.types = Arrays.asList(types);
        this.context = TrashScanManager.getContext(manager);
    }

    @Override
    public void run() {
        TrashScanManager.setScanListener(manager, cleanListener);
        for (TrashScanListener l : listeners()) {
            l.onScanStarted();
        }
        File root = Environment.getExternalStorageDirectory();
        progress = 5;
        if (root != null && root.isDirectory()) {
            walk(root, 0);
            progress = 60;
            scanAppFolders(new File(root, "Android/data"));
        }
        boolean cancelled = manager.isCancelled();
        if (!cancelled) {
            TrashScanManager.getInfoSnapshot(manager).trashMap = found;
            ScanHistoryUtil.setLastScanTime(context, System.currentTimeMillis());
            TrashScanManager.getScanObserver(manager).onPathScanned("", 100);
            TrashScanManager.triggerTotalSizeUpdate(manager);
            TrashScanManager.notifyScanFinishedFor(manager);
            // Saved again with the media items the finish step added.
            manager.saveSnapshot();
        }
        TrashScanManager.getScanning(manager).set(false);
        if (!cancelled) {
            List all = new ArrayList(TrashScanManager.getTrashItems(manager));
            List<TrashScanListener> ls = listeners();
            synchronized (TrashScanManager.getScanListeners(manager)) {
                TrashScanManager.getScanListeners(manager).clear();
            }
            for (TrashScanListener l : ls) {
                l.onScanFinished(all);
            }
        }
    }

    private List<TrashScanListener> listeners() {
        ArrayList list = TrashScanManager.getScanListeners(manager);
        synchronized (list) {
            return new ArrayList<TrashScanListener>(list);
        }
    }

    private void walk(File dir, int depth) {
        File[] files = dir.listFiles();
        if (files == null || manager.isCancelled()) {
            return;
        }
        if (depth == 1) {
            progress = Math.min(55, progress + 2);
        }
        TrashScanManager.getScanObserver(manager).onPathScanned(dir.getPath(), progress);
        if (files.length == 0 && depth > 0 && types.contains(TrashType.EMPTY_FOLDER)) {
            add(newItem(TrashType.EMPTY_FOLDER, dir, 0L));
            return;
        }
        boolean thumbnails = dir.getName().equals(".thumbnails");
        for (File file : files) {
            if (manager.isCancelled()) {
                return;
            }
            if (file.isDirectory()) {
                if (depth == 0 && file.getName().equals("Android")) {
                    continue;
                }
                walk(file, depth + 1);
                continue;
            }
            String name = file.getName().toLowerCase();
            long size = file.length();
            if (thumbnails && types.contains(TrashType.THUMBNAIL)) {
                add(newItem(TrashType.THUMBNAIL, file, size));
            } else if (size == 0 && types.contains(TrashType.INVALID_TYPE)) {
                add(newItem(TrashType.INVALID_TYPE, file, 0L));
            } else if (name.endsWith(".log") && types.contains(TrashType.LOG_FILE)) {
                add(newItem(TrashType.LOG_FILE, file, size));
            } else if ((name.endsWith(".tmp") || name.endsWith(".temp")) && types.contains(TrashType.TEMP_FILE)) {
                add(newItem(TrashType.TEMP_FILE, file, size));
            } else if (name.endsWith(".apk") && types.contains(TrashType.APK_FILE)) {
                add(newApkItem(file));
            } else if (size >= LARGE_FILE_SIZE && types.contains(TrashType.LARGE_FILE)) {
                LargeFileItem item = new LargeFileItem();
                item.filePath = file.getPath();
                item.size = size;
                item.largeDirName = file.getName();
                item.largeFileType = TrashFileType.fromName(name);
                add(item);
            }
        }
    }

    /** App caches of installed apps and the folders left by uninstalled ones. */
    private void scanAppFolders(File dataDir) {
        File[] dirs = dataDir.listFiles();
        if (dirs == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (File dir : dirs) {
            if (manager.isCancelled() || !dir.isDirectory()) {
                continue;
            }
            String pkg = dir.getName();
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
            if (info != null) {
                File cache = new File(dir, "cache");
                long size = AppSizeCalculator.sizeOf(cache);
                if (size > 0 && types.contains(TrashType.APP_CACHE)) {
                    TrashItem item = newItem(TrashType.APP_CACHE, cache, size);
                    item.pkgName = pkg;
                    item.appName = String.valueOf(pm.getApplicationLabel(info));
                    add(item);
                }
            } else if (types.contains(TrashType.UNINSTALLED_APP)) {
                AppTrashItem leftover = new AppTrashItem();
                leftover.trashType = TrashType.UNINSTALLED_APP;
                leftover.pkgName = pkg;
                leftover.filePath = dir.getPath();
                leftover.size = AppSizeCalculator.sizeOf(dir);
                leftover.cleanSuggest = AppTrashItem.CLEAN_SUGGEST_CLEAN;
                leftover.uninstallCleanSuggest = AppTrashItem.CLEAN_SUGGEST_CLEAN;
                AppTrashItemGroup group = new AppTrashItemGroup();
                group.trashType = TrashType.UNINSTALLED_APP;
                group.groupId = pkg.hashCode();
                group.pkgName = pkg;
                group.appName = pkg;
                group.filePath = dir.getPath();
                group.size = leftover.size;
                group.addAppTrashItem(leftover);
                if (!TrashScanManager.isItemIgnored(manager, group)) {
                    add(group);
                }
            }
        }
    }

    private TrashItem newItem(TrashType type, File file, long size) {
        TrashItem item = new TrashItem();
        item.trashType = type;
        item.filePath = file.getPath();
        item.size = size;
        return item;
    }

    private ApkFileItem newApkItem(File file) {
        ApkFileItem item = new ApkFileItem();
        item.filePath = file.getPath();
        item.size = file.length();
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        } catch (RuntimeException e) {
            info = null;
        }
        if (info == null) {
            item.flag = ApkFileItem.FLAG_BROKEN;
            item.appName = file.getName();
        } else {
            item.pkgName = info.packageName;
            item.versionCode = info.versionCode;
            item.versionName = info.versionName;
            item.appName = info.applicationInfo != null
                    ? String.valueOf(context.getPackageManager().getApplicationLabel(info.applicationInfo)) : info.packageName;
            item.refreshInstallStatus(context);
        }
        return item;
    }

    private void add(TrashItem item) {
        ArrayList<TrashItem> list = found.get(item.trashType);
        if (list == null) {
            list = new ArrayList<TrashItem>();
            found.put(item.trashType, list);
        }
        list.add(item);
        TrashScanManager.getTrashItems(manager).add(item);
        for (TrashScanListener l : listeners()) {
            l.onTrashItemFound(item);
        }
    }
}
