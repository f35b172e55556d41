/*
 * Client-side singleton that binds on demand to the app's own antivirus scan service and exposes
 * its operations, while keeping an in-memory copy of stored scan results. Each service-backed call
 * binds (waiting up to about 100 s), makes one call on the service and then unbinds. The
 * connection and death-recipient helpers set and clear the shared service field. A content
 * observer and a background loader refresh the cached results and notify weakly held listeners,
 * and the read methods answer from that cache. Screen, network and app-install events feed
 * scheduled scans, uploads and store updates.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AntivirusManagerClient implements ItemListener, ScreenStateListener {

    private static final String TAG = "AntivirusManagerClient";

    /**
     * Matches only the cache path of the result provider, with code 1; the observer uses it to
     * ignore other change notifications.
     */
    static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.antivirus.provider", "cache", 1);
    }

    /**
     * Set by the connection callback and cleared by disconnect or binder death. It is volatile
     * because binder callbacks and caller threads read it without a shared lock, and every service
     * call checks it for null first.
     */
    volatile AntivirusService service;

    Context context;

    /**
     * True from the moment a bind is requested until the connection arrives or the retry loop
     * gives up; its monitor also serialises binding.
     */
    final AtomicBoolean bindingInProgress = new AtomicBoolean(false);

    /**
     * Copy-on-write, so readers iterate a snapshot while the loader replaces the contents; between
     * the loader's clear and addAll a reader can see an empty list.
     */
    CopyOnWriteArrayList cachedResults = new CopyOnWriteArrayList();

    private static volatile AntivirusManagerClient instance;

    private ResultContentObserver contentObserver;

    private List weakListeners = new ArrayList();
    /**
     * Mirrors the last screen-state callback; onNetworkChange queues the upload pass only while it
     * is true.
     */
    private volatile boolean scanEnabled = false;

    private ServiceConnection serviceConnection = new AntivirusServiceConnection(this);

    @Override
    public void onScreenStateChanged(boolean enabled) {
        scanEnabled = enabled;
    }

    @Override
    public void onUserPresent() {
    }

    /**
     * Double-checked locking on the volatile field; the first caller's context decides which
     * application context is kept for the life of the singleton.
     */
    public static AntivirusManagerClient getInstance(Context context) {
        if (instance == null)
            synchronized (AntivirusManagerClient.class) {
                if (instance == null) {
                    instance = new AntivirusManagerClient(context);
                }
            }
        return instance;
    }

    private AntivirusManagerClient(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        registerProcessListener();
        ScreenStateMonitor.getInstance(this.context).addCallback(this);

        // Change callbacks run on the background handler's thread, and each reload is posted from
        // there.
        this.contentObserver = new ResultContentObserver(this, BackgroundHandler.getHandler());
        // With false, only notifications for this exact URI reach the observer, not those for its
        // descendants.
        this.context.getContentResolver().registerContentObserver(ScanItemStore.CONTENT_URI, false, this.contentObserver);

        VirusLibUpdater.scheduleVirusLibCheck(this.context);

        // Fills the cache once at start; later refreshes come from the observer.
        reloadCachedResults();
    }

    private void registerProcessListener() {
        String processName = AppContextHolder.getProcessName();
        // Only a process whose name ends in :dxopt hears app install, remove and replace events;
        // an empty name registers nothing.
        if ((!TextUtils.isEmpty(processName)) && (processName.endsWith(":dxopt")))
            AppInfoManager.getInstance(this.context).addListener(this);
    }

    /**
     * Cleared on binder death so that the next call rebinds; like the other field initialisers, it
     * runs before the constructor body.
     */
    IBinder.DeathRecipient deathRecipient = new BinderDeathRecipient(this);

    /**
     * Blocks the calling thread until service is set or the wait passes 100000 ms. With 300 ms
     * steps the loop gives up after 334 sleeps, which is 100200 ms. The lock is held while
     * sleeping, so a second caller waits here and then finds the service bound. The connection
     * callback sets service without this lock, and that is what ends the loop.
     */
    private void bindServiceWithRetry() {
        long waited;
        if (this.service == null)
            synchronized (this.bindingInProgress) {
                if (this.service == null) {
                    bindService();
                    waited = 0L;
                    // Retry every 300 ms until connected or about 100 s have passed
                    do {
                        boolean connected = this.service != null;
                        Logger4.info(TAG, " retry bindService , mService != null : " + connected + " ; mIsBindServicing : " + this.bindingInProgress.get());
                        if ((waited > 100000L) || (this.service != null))
                            break;
                        // Normally returns at once, because the first request left
                        // bindingInProgress true; it only issues a new request if no service
                        // resolved and the flag was reset.
                        bindService();
                        long interval = 300;
                        SystemClock.sleep(interval);
                        waited += interval;
                    } while (true);
                    // Clears the flag even on timeout, so a later call can request a bind again.
                    this.bindingInProgress.set(false);
                    Logger4.info(TAG, " mIsBindServicing  end ");
                }
            }
    }

    /**
     * Requests a bind only when none is pending; the monitor is reentrant for the retry loop,
     * which already holds it.
     */
    private void bindService() {
        // Same lock as the retry loop: an upload pass holds this client's lock while it waits for
        // that loop, so taking the client's lock here would deadlock the two.
        synchronized (this.bindingInProgress) {
            if ((this.service == null) && (!(this.bindingInProgress.get()))) {
                this.bindingInProgress.set(true);
                Intent intent = new Intent("com.daldato.optimizer.module.antivirus.scan.ANTIUVIRUS_PROCESS");
                // Restricting the intent to this package means only this app's own service can
                // answer.
                intent.setPackage(this.context.getPackageName());
                PackageManager pm = PackageManagerProvider.getPackageManager(this.context);
                List<ResolveInfo> services = null;
                if (pm != null)
                    services = pm.queryIntentServices(intent, 0);
                // With no matching service, the flag is reset so a later attempt can try again,
                // and bindService is never called.
                if ((services == null) || (services.size() == 0)) {
                    this.bindingInProgress.set(false);
                    return;
                }
                // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not
                // running. The result is not checked; callers wait on service instead.
                if (this.context.bindService(intent, this.serviceConnection, 1))
                    ;
            }
        }
    }

    /**
     * Exceptions from unbinding are swallowed, for example when the connection is no longer
     * registered. The service field stays set here; only the connection callbacks clear it.
     */
    public synchronized void unbindService() {
        if ((this.service != null) && (this.serviceConnection != null)) {
            try {
                this.context.unbindService(this.serviceConnection);
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Posts the loader to the background handler, so the cache updates asynchronously and callers
     * see the old contents until it runs.
     */
    final void reloadCachedResults() {
        BackgroundHandler.post(new CachedResultLoader(this));
    }

    /**
     * Completes an entry read from storage. Package entries get their stored detail, with flag 1
     * when type is 4 and 0 otherwise, and also the installed size when the app is known. Other
     * entries get the size of the file at path. Null entries and package entries without a name
     * are left untouched.
     */
    void fillResultDetails(PackageEntry msg) {
        AppInfo appInfo;
        if (msg == null)
            return;
        if (msg.isPackage) {
            if (TextUtils.isEmpty(msg.packageName))
                return;
            msg.scanInfo = ScanItemStore.getDetail(this.context, msg.packageName, msg.type == 4 ? 1 : 0);
            appInfo = AppInfoManager.getInstance(this.context).getAppInfo(msg.packageName);
            if (appInfo != null)
                msg.size = appInfo.getSize();
        } else {
            msg.size = ScanItemUtils.getFileSize(msg.path);
        }
    }

    /**
     * Returns true when it had to start a bind because there was no service yet; callers then skip
     * their operation instead of waiting.
     */
    private boolean ensureServiceBound() {
        boolean bindStarted = false;
        if (this.service == null) {
            bindStarted = true;
            bindService();
        }
        return bindStarted;
    }

    /**
     * Passes a null target list, leaving target selection to the service.
     */
    public int scan(int type, VirusScanListener listener) {
        List targets = null;
        return scan(targets, listener, type);
    }

    /**
     * Returns the service's scan id, or -1 when no service is bound within the wait or the remote
     * call fails.
     */
    public int scan(List list, VirusScanListener listener, int type) {
        int scanId = -1;
        if (this.service == null) {
            try {
                bindServiceWithRetry();
            } catch (Exception e) {
            }
        }
        if (this.service != null) {
            try {
                scanId = this.service.scan(list, listener, type);
                unbindService();
            } catch (RemoteException e) {
                return scanId;
            }
        }
        return scanId;
    }

    /**
     * Returns false when no service is available or the remote call fails.
     */
    public boolean saveResult(PackageEntry msg, boolean option, boolean isPackageName) {
        if (this.service == null) {
            try {
                bindServiceWithRetry();
            } catch (Exception e) {
            }
        }
        if (this.service != null) {
            try {
                boolean result = this.service.saveResult(msg, option, isPackageName);
                unbindService();
                return result;
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    public boolean saveResult(PackageEntry msg, boolean ignored) {
        if (this.service == null) {
            try {
                bindServiceWithRetry();
            } catch (Exception e) {
            }
        }
        if (this.service != null) {
            try {
                boolean result = this.service.saveResult(msg, ignored);
                unbindService();
                return result;
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    /**
     * When unbound, this only starts the bind and removes nothing; the removal runs only if a
     * service was already connected.
     */
    public void removeResults(int type) {
        if (!ensureServiceBound()) {
            try {
                this.service.removeResults(type);
                unbindService();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Reads the local cache, not the service, so results reflect the last completed reload.
     */
    public List getResults(int from, int to) {
        return ScanItemUtils.getItemsRange(this.cachedResults, from, to);
    }

    public PackageEntry getResult(int type, String name, boolean isPath) {
        return ScanItemUtils.findItem(this.cachedResults, type, name, isPath);
    }

    public int countResults(int type, int ignoredFilter) {
        return ScanItemUtils.countItems(this.cachedResults, type, ignoredFilter);
    }

    /** The items that countResults(type, ignoredFilter) counts. */
    public List getThreats(int type, int ignoredFilter) {
        List threats = new ArrayList();
        for (Iterator it = this.cachedResults.iterator(); it.hasNext();) {
            PackageEntry item = (PackageEntry) it.next();
            // Keeps items whose type shares a bit with type. An ignoredFilter of 0 keeps unlocked
            // items, 1 keeps locked ones, and any other value ignores the lock state. Example:
            // type 6 against an item of type 4 with filter 1 keeps the item only if isLocked() is
            // true.
            if ((item.type & type) != 0 && (ignoredFilter != 0 && ignoredFilter != 1 || item.isLocked() == (ignoredFilter == 1))) {
                threats.add(item);
            }
        }
        return threats;
    }

    /**
     * Listeners are held weakly, so one that nothing else references is dropped on the next
     * notify. Adding the same listener twice keeps a single entry and still returns true; null
     * returns false.
     */
    public boolean addListener(ResultListener mResultListener) {
        if (mResultListener != null) {
            WeakReference weakReference;
            synchronized (this.weakListeners) {
                Iterator iterator = this.weakListeners.iterator();
                do {
                    if (!iterator.hasNext()) {
                        this.weakListeners.add(new WeakReference(mResultListener));
                        return true;
                    }
                    weakReference = (WeakReference) iterator.next();
                } while (weakReference.get() != mResultListener);
            }
            return true;
        }
        Logger4.warn(TAG, "null listener not allowed");
        return false;
    }

    /**
     * Removes the first entry that refers to prs and returns true; returns false when prs is not
     * registered or is null.
     */
    public boolean removeListener(ResultListener prs) {
        int i;
        if (prs != null) {
            WeakReference weakReference;
            synchronized (this.weakListeners) {
                int j = this.weakListeners.size();
                for (i = 0; i < j; i++) {
                    weakReference = (WeakReference) this.weakListeners.get(i);
                    if (weakReference.get() == prs) {
                        this.weakListeners.remove(i);
                        return true;
                    }
                }
            }
            return false;
        }
        Logger4.warn(TAG, "null listener not allowed");
        return false;
    }

    /**
     * Calls each live listener with a null argument, so listeners must re-read results through the
     * getters. It runs under the list lock, so add and remove wait until every callback has
     * returned.
     */
    final void notifyListeners() {
        synchronized (this.weakListeners) {
            int i = 0;
            while (i < this.weakListeners.size()) {
                WeakReference wreference = (WeakReference) this.weakListeners.get(i);
                ResultListener root = (ResultListener) wreference.get();
                if (root == null) {
                    // Drop collected listeners without advancing the index
                    this.weakListeners.remove(i);
                    continue;
                }
                try {
                    // A RemoteException from one listener does not stop the others from being
                    // called.
                    root.onResultChanged(null);
                } catch (RemoteException e) {
                }
                i++;
            }
        }
    }

    public boolean uninstallApp(PackageEntry msg) {
        // msg must be non-null; its packageName is passed straight to the installer.
        return ApkInstaller.uninstall(this.context, msg.packageName, true);
    }

    public int startScan(boolean force) {
        if (this.service == null)
            try {
                bindServiceWithRetry();
            } catch (Exception e) {
            }
        int result = 3;
        if (this.service != null) {
            try {
                result = this.service.startScan(force);
                unbindService();
            } catch (RemoteException ex) {
            }
        }
        return result;
    }

    public void onPackageInstalled(Context context, String packageName) {
        // Resets the stored flag for the package under both kinds 0 and 1, then runs the cleaner
        // with false; onPackageReplaced does the same with true.
        ScanItemStore.updateItemFlag(this.context, packageName, false, 0);
        ScanItemStore.updateItemFlag(this.context, packageName, false, 1);
        PackageCleaner cleaner = new PackageCleaner(this.context);
        cleaner.cleanPackage(packageName, false);
    }

    public void onPackageRemoved(Context context, String packageName) {
        // Hides the stored item, deletes its rows and drops it from the data manager; the deletion
        // uses the context argument, while the other steps use the application context.
        ScanItemStore.setItemVisible(this.context, packageName, false);
        ScanItemStore.deleteByPackage(context, packageName);
        DataManager dataManager = DataManager.getInstance(this.context);
        dataManager.removePackage(packageName);
    }

    public void onPackageReplaced(Context context, String packageName) {
        // Skips only this app's own package; an empty name still goes through the update steps.
        if ((TextUtils.isEmpty(packageName)) || (!packageName.equals(context.getPackageName()))) {
            ScanItemStore.updateItemFlag(this.context, packageName, false, 0);
            ScanItemStore.updateItemFlag(this.context, packageName, false, 1);
            PackageCleaner cleaner = new PackageCleaner(this.context);
            cleaner.cleanPackage(packageName, true);
        }
    }

    @Override
    public void onAppEvent(AppEvent event) {
        // Event types 3, 2 and 4 map to removed, installed and replaced, and any other type is
        // ignored; an event of those three types must be an AppChangeEvent.
        int i = event.type;
        if (i == 3) {
            AppChangeEvent changeEvent = (AppChangeEvent) event;
            onPackageRemoved(this.context, changeEvent.packageName);
        } else if (i == 2) {
            AppChangeEvent changeEvent = (AppChangeEvent) event;
            onPackageInstalled(this.context, changeEvent.packageName);
        } else if (i == 4) {
            AppChangeEvent changeEvent = (AppChangeEvent) event;
            onPackageReplaced(this.context, changeEvent.packageName);
        }
    }


    public void onNetworkChange() {
        Logger4.info(TAG, "AntivirusManagerClient onNetWorkChange ");
        // Two independent checks follow. The first runs for connection type 1 when more than 24 h
        // (86400000 ms) have passed since the last quick scan, and queues a quick scan on the UI
        // executor if quick scans are enabled. The second runs for any connection when no
        // background scan is active, scanEnabled is set and more than 12 h (43200000 ms) have
        // passed since the last deep pass, and queues an upload pass.
        if ((NetworkUtils2.isConnected(this.context)) && (NetworkUtils2.getNetworkType(this.context) == 1)) {
            long now = System.currentTimeMillis();
            long lastQuickScan = ScanStateChecker.getLastQuickScan(this.context);
            long elapse = now - lastQuickScan;
            if (elapse > 86400000L) {
                if (ScanStateChecker.isQuickScanEnabled(this.context))
                    TaskExecutor.getInstance().executeUi(new NetworkScanTask(this));
            }
        }
        if ((NetworkUtils2.isConnected(this.context)) && (!(ScanStateChecker.isBackgroundScanActive(this.context))) && (this.scanEnabled)) {
            long now = System.currentTimeMillis();
            long lastDeepScan = ScanStateChecker.getLastDeepScan(this.context);
            if (now - lastDeepScan > 43200000L) {
                // The time is recorded before the task runs, so further network changes in the
                // next 12 h queue no other pass, even if this one fails.
                ScanStateChecker.setLastDeepScan(this.context, System.currentTimeMillis());
                TaskExecutor.getInstance().executeBkg(new UploadReplayTask(this));
            }
        }
    }

    /**
     * Synchronized on this client, so while it waits up to about 100 s for a bind, other threads
     * calling unbindService or this method wait too.
     */
    public synchronized void uploadAllResultForReplay() {
        Logger4.info(TAG, "AntivirusManagerClient enter uploadAllResultForReplay  ");
        if (this.service == null) {
            try {
                bindServiceWithRetry();
            } catch (Exception e) {
            }
        }
        boolean bound = false;
        AntivirusService currentService = this.service;
        if (currentService != null)
            bound = true;
        Logger4.info(TAG, "AntivirusManagerClient uploadAllResultForReplay, mService != null : " + bound);
        if (this.service != null) {
            try {
                this.service.uploadResults();
                unbindService();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Same bind, call and unbind pattern as the others; returns null when no service is available
     * or the call fails.
     */
    public Map uploadAll(List list) {
        Logger4.info(TAG, "AntivirusManagerClient enter uploadAllResultForReplay  ");
        if (this.service == null) {
            try {
                bindServiceWithRetry();
            } catch (Exception e) {
            }
        }
        Map resultMap = null;
        AntivirusService currentService = this.service;
        boolean bound = false;
        if (currentService != null)
            bound = true;
        Logger4.info(TAG, "AntivirusManagerClient uploadAllResultForReplay, mService != null : " + bound);
        if (this.service != null) {
            try {
                resultMap = this.service.uploadAll(list);
                unbindService();
            } catch (RemoteException e) {
            }
        }
        return resultMap;
    }

    /**
     * Returns 0 when the service is unavailable or the call fails.
     */
    public int registerProgress(ScanProgressCallback callback) {
        int i = 0;
        if (this.service == null) {
            try {
                bindServiceWithRetry();
            } catch (Exception e) {
            }
        }
        if (this.service != null) {
            try {
                i = this.service.registerProgress(callback);
                unbindService();
            } catch (RemoteException e) {
            }
        }
        return i;
    }

    public void clearAllResults() {
        // Like removeResults, this clears results only when a service was already connected;
        // otherwise it just starts a bind.
        if (!ensureServiceBound())
            try {
                this.service.clearAll();
                unbindService();
            } catch (RemoteException e) {
            }
    }

    /**
     * Runs startScan on a new thread, so the caller does not block during the bind wait.
     */
    public void startServiceRetry(boolean force) {
        ServiceRetryThread serviceRetryThread = new ServiceRetryThread(this, force);
        serviceRetryThread.start();
    }
}
