/*
 * Keeps a wake state for each package and a set of blocked components for each package. Package
 * states live in a database reached through PreventWakeDao, with an in-memory copy in records that
 * a content observer refreshes on each change; lookups try that copy first and fall back to the
 * database. syncRecords rebuilds the table on a background executor by merging non-system
 * installed apps, stored rows and a package list file. Component rules come from
 * prevent_wake_comp.txt; they are loaded in the background at construction and replaced when a
 * downloaded file is imported.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.module.accelerate.provider.AccContentProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreventWakeManager {
    /**
     * volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile PreventWakeManager instance;
    /**
     * Package name to PreventWakeItem, guarded by synchronizing on the map itself; only
     * reloadRecords fills it.
     */
    private final HashMap records;
    /**
     * Package name to the set of its blocked component names, guarded by synchronizing on the map
     * itself.
     */
    private final HashMap blockedComponents;
    Context context;

    private PreventWakeManager(Context ctx) {
        this.records = new HashMap();
        this.blockedComponents = new HashMap();
        this.context = ctx.getApplicationContext();
        // The observer delivers on BackgroundHandler's handler and is never unregistered here.
        this.context.getContentResolver().registerContentObserver(AccContentProvider.preventWakeUri, false, new PreventWakeObserver(this, BackgroundHandler.getHandler()));
        loadCompFileAsync();
    }

    public static PreventWakeManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PreventWakeManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and only its application context is
                    // kept; later contexts are ignored.
                    instance = new PreventWakeManager(ctx);
                }
            }
        }
        return instance;
    }

    final void reloadRecords() {
        ArrayList<PreventWakeItem> list = new PreventWakeDao(this.context).queryAll();
        if (list != null) {
            // An empty or null query leaves the previous cache untouched instead of clearing it.
            if (list.size() > 0) {
                synchronized (this.records) {
                    this.records.clear();
                    for (PreventWakeItem item : list) {
                        // If several rows share a package, the last one read wins.
                        this.records.put(item.getPackageName(), item);
                    }
                }
            }
        }
    }

    public void syncRecords() {
        TaskExecutor.getInstance().executeBkg(new SaveListRunnable(this));
    }

    // Installed apps, overridden by stored records; apps in the bundled list are forced to state 2
    final ArrayList buildMergedList() {
        HashMap appStatus = loadInstalledApps();
        HashMap fileList = loadFileList();
        HashMap dbList = loadDbRecords();
        HashMap finalList = new HashMap();
        // Only installed non-system apps are iterated, so stored rows for uninstalled packages,
        // and file entries for apps that are not installed, are dropped from the result.
        for (String key : (Set<String>) appStatus.keySet()) {
            PreventWakeItem item = (PreventWakeItem) appStatus.get(key);
            if (dbList.get(key) != null) {
                // A stored row replaces the default item, keeping its stored state.
                item = (PreventWakeItem) dbList.get(key);
            }
            if (fileList.get(key) != null) {
                item.setState(2);
            } else if (item.getState() == 2) {
                item.setState(1);
            }
            finalList.put(key, item);
        }
        return new ArrayList(finalList.values());
    }

    private HashMap loadInstalledApps() {
        HashMap appStatus = new HashMap();
        AppQuery q = new AppQuery();
        q.includeSystemApps = false;
        List appList = AppInfoManager.getInstance(this.context).query(q);
        if (appList.size() > 0) {
            for (AppInfo ai : (List<AppInfo>) appList) {
                String packagename = ai.getPackageName();
                // Every installed app starts with state 1.
                appStatus.put(packagename, new PreventWakeItem(packagename, 1, 0));
            }
        }
        return appStatus;
    }

    private HashMap loadFileList() {
        HashMap fileStatus = new HashMap();
        HashSet list = null;
        // Makes sure the list file has been restored before it is read.
        ensureListFile();
        try {
            list = ListFileReader.readSet(this.context, "prevent_wake_list.txt");
        } catch (IOException e) {
            // A read failure yields an empty map, so buildMergedList then turns every stored 2
            // into 1.
            return fileStatus;
        }
        for (String packagename : (HashSet<String>) list) {
            fileStatus.put(packagename, new PreventWakeItem(packagename, 2, 0));
        }
        return fileStatus;
    }

    private void ensureListFile() {
        int littleVersion = PrefsHelper.getSubVersion(this.context, "prevent_wake_app_list", -1);
        int rubVer = PrefsHelper.getVersion(this.context, "prevent_wake_app_list", 0);
        // Runs until both markers are 1; on a first run the defaults trigger a restore called with
        // version 0 and sub-version -1.
        if (littleVersion != 1 || rubVer < 1) {
            BackupRestoreHelper.restoreList(this.context, "prevent_wake_list.txt", "prevent_wake_app_list", rubVer, littleVersion);
            // The markers are set after the restore call whatever its outcome, so later calls skip
            // it.
            PrefsHelper.setSubVersion(this.context, "prevent_wake_app_list", 1);
            PrefsHelper.setVersion(this.context, "prevent_wake_app_list", 1);
        }
    }

    private HashMap loadDbRecords() {
        HashMap dbStatus = new HashMap();
        ArrayList<PreventWakeItem> list = new PreventWakeDao(this.context).queryAll();
        if (list != null) {
            if (list.size() > 0) {
                for (PreventWakeItem item : list) {
                    dbStatus.put(item.getPackageName(), item);
                }
            }
        }
        return dbStatus;
    }

    public boolean importCompFile(File f) {
        if (!loadCompFile(f.getAbsolutePath())) {
            return false;
        }
        // The file is parsed first, so a bad file is rejected before it replaces the stored one.
        if (f.renameTo(this.context.getFileStreamPath("prevent_wake_comp.txt"))) {
            return true;
        }
        // The rename failed, but the in-memory rules already hold the new file's contents;
        // reloading from the stored file brings memory back in line with what is on disk.
        loadCompFileAsync();
        return false;
    }

    private void loadCompFileAsync() {
        TaskExecutor.getInstance().executeBkg(new LoadCompFileRunnable(this));
    }

    // Each line has the form "package:component"
    final boolean loadCompFile(String fileName) {
        synchronized (this.blockedComponents) {
            HashSet<String> lines = null;
            try {
                // The read happens before clear(), so an unreadable file leaves the current rules
                // in place.
                lines = readLines(fileName);
            } catch (IOException e) {
                return false;
            }
            this.blockedComponents.clear();
            for (String line : lines) {
                if (!TextUtils.isEmpty(line)) {
                    String[] list = line.split(":");
                    // Lines that do not split into exactly two parts, such as "a:b:c", are
                    // skipped.
                    if (list.length == 2) {
                        HashSet set;
                        if (this.blockedComponents.containsKey(list[0])) {
                            set = (HashSet) this.blockedComponents.get(list[0]);
                            set.add(list[1]);
                        } else {
                            set = new HashSet();
                            set.add(list[1]);
                            this.blockedComponents.put(list[0], set);
                        }
                    }
                }
            }
            return true;
        }
    }

    private HashSet readLines(String fileName) throws IOException {
        // A set, so duplicate lines collapse and line order is lost.
        HashSet lineList = new HashSet();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    return lineList;
                }
                // Lines are trimmed, and blank lines dropped, before they are added.
                line = line.trim();
                if (line.length() > 0) {
                    lineList.add(line);
                }
            }
        } finally {
            // The reader is closed whether reading ends normally or by an exception; a missing
            // file throws from the stream constructor as an IOException.
            FileUtils.closeQuietly(reader);
        }
    }

    public boolean isBlocked(String pkg) {
        // The in-memory copy is tried first, then the database.
        PreventWakeItem item = findRecord(pkg, true);
        if (item == null) {
            item = findRecord(pkg, false);
        }
        if (item != null) {
            // Only state 2 counts as blocked; an unknown package is not blocked.
            return item.getState() == 2;
        } else {
            return false;
        }
    }

    public boolean isAllowed(String pkg) {
        boolean isAllow = true;
        PreventWakeItem item = findRecord(pkg, true);
        if (item == null) {
            item = findRecord(pkg, false);
        }
        // Only state 1 counts as allowed, so state 0 is neither allowed nor blocked, and neither
        // is an unknown package.
        if (item != null) {
            if (1 != item.getState()) {
                isAllow = false;
            }
            return isAllow;
        }
        return false;
    }

    public boolean isComponentAllowed(String pkg, String component) {
        synchronized (this.blockedComponents) {
            // With no rules at all, or none for this package, every component is allowed.
            if (this.blockedComponents.size() <= 0) {
                return true;
            } else if (!this.blockedComponents.containsKey(pkg)) {
                return true;
            } else {
                boolean allowed;
                if (((HashSet) this.blockedComponents.get(pkg)).contains(component)) {
                    allowed = false;
                } else {
                    allowed = true;
                }
                return allowed;
            }
        }
    }

    public int getWakeCount(String packageName) {
        PreventWakeItem dbItem = findRecord(packageName, true);
        if (dbItem == null) {
            dbItem = findRecord(packageName, false);
        }
        // 0 when no record exists.
        return dbItem != null ? dbItem.getWakeCount() : 0;
    }

    private PreventWakeItem findRecord(String packageName, boolean isFromMemory) {
        if (isFromMemory) {
            PreventWakeItem preventWakeItem;
            synchronized (this.records) {
                preventWakeItem = (PreventWakeItem) this.records.get(packageName);
            }
            return preventWakeItem;
        }
        // A fresh DAO is created for each lookup.
        PreventWakeDao pwd = new PreventWakeDao(this.context);
        return pwd.query(packageName);
    }

    public void setRecordState(String pkg, boolean isWake) {
        int i = 1;
        PreventWakeDao pwd = new PreventWakeDao(this.context);
        PreventWakeItem dbItem = pwd.query(pkg);
        // isWake true gives state 1, otherwise 0; this method never writes 2.
        if (!isWake) {
            i = 0;
        }
        if (dbItem == null) {
            // A missing row is inserted with the new state.
            pwd.insert(new PreventWakeItem(pkg, i, 0));
            return;
        }
        dbItem.setState(i);
        pwd.update(dbItem);
    }

    /**
     * Turns pkg's wake permission to the opposite of allowed (see setRecordState); returns the new
     * state, 1 when it may wake and 0 when not.
     */
    public int check(String pkg, boolean allowed) {
        setRecordState(pkg, !allowed);
        // Mirrors setRecordState: allowed true stores 0 and returns 0, and allowed false stores 1
        // and returns 1.
        return allowed ? 0 : 1;
    }

    /** Whether pkg may wake (state 1), read from the database. */
    public boolean check(String pkg) {
        PreventWakeItem item = new PreventWakeDao(this.context).query(pkg);
        return item != null && item.getState() == 1;
    }

    /**
     * synchronized serialises the read-modify-write on this instance, so two callers of this
     * method cannot both read the same count.
     */
    public synchronized void incrementWakeCount(String pkg) {
        PreventWakeDao pwd = new PreventWakeDao(this.context);
        PreventWakeItem dbItem = pwd.query(pkg);
        // The new count builds on the count stored in the database row. A package with no
        // database row is not counted.
        int wakeCount = (dbItem != null ? dbItem.getWakeCount() : 0) + 1;
        if (dbItem != null) {
            dbItem.setWakeCount(wakeCount);
            pwd.update(dbItem);
        }
    }
}
