/*
 * Runs one cleanup pass. start picks a guide mode and gets a list of apps, either from the
 * provider or from a background scan. The provider may then show a dialog, and the accessibility
 * settings screen may be opened. Finally the listed apps are killed and counts and memory released
 * are reported. Background threads report back through a handler on the looper that init found:
 * message 0 means items are loaded and message 1 means cleaning has ended. The provider can stop
 * the pass at checkState, buildDialog or prepareState by calling onStop synchronously, because the
 * AtomicBoolean is read right after each call.
 */
package ellanix;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;
import com.daldato.optimizer.module.accelerate.accessbility.OpenAccessibilityActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccessibilityGuideManager implements ActivityHook, CacheScanCallback, ScanListener {
    Handler handler;
    private AccessibilityKillTask scanTask;
    BroadcastReceiver stateReceiver;
    private Runnable scanRunnable;
    private Runnable cleanRunnable;
    private List items;
    private int guideMode;
    /**
     * Sum of the restart counts of the kept apps, or the positive result of the provider's
     * filterItems.
     */
    private int totalRestarts;
    private int beforeMemory;
    private int afterMemory;
    private int releasedMemory;
    private int doneCount;
    int scanCount;
    private Dialog dialog;
    Context context;
    private CleanupProvider provider;
    /**
     * Set by start and cleared only by reset. While it is true, further start calls are ignored,
     * and startCleanup resets instead of cleaning once it is false.
     */
    private boolean started;

    public AccessibilityGuideManager(Context context) {
        this.started = false;
        this.context = context.getApplicationContext();
    }

    public AccessibilityGuideManager(Context context, CleanupProvider cleanupProvider) {
        this.started = false;
        this.context = context.getApplicationContext();
        this.provider = cleanupProvider;
    }

    public void setProvider(CleanupProvider cleanupProvider) {
        this.provider = cleanupProvider;
    }

    /**
     * Reached through WeakHandler on the handler's looper. Message 0 is posted by onScanEnd and
     * message 1 by onFinished or ProgressCallback.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                onItemsLoaded();
                break;
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the handler only once, on the calling thread's looper or on the main looper if that
     * thread has none. It then zeroes every counter and drops the list and runnables, so each pass
     * starts fresh with a recomputed mode.
     */
    public final void init() {
        if (this.handler == null) {
            Looper myLooper = Looper.myLooper();
            if (myLooper == null) {
                myLooper = Looper.getMainLooper();
            }
            this.handler = new WeakHandler(this, myLooper);
        }
        this.totalRestarts = 0;
        this.doneCount = 0;
        this.scanCount = 0;
        this.beforeMemory = 0;
        this.afterMemory = 0;
        this.releasedMemory = 0;
        this.items = null;
        this.scanRunnable = null;
        this.cleanRunnable = null;
        this.guideMode = computeGuideMode(this.context);
    }

    /**
     * Returns 0 when the device is neither special nor supported, 4 for a special device, and 1
     * when the device is supported but accessibility is off in settings. Otherwise it returns 3 if
     * the service state is 1 and 2 if not, so a supported device with accessibility on and state 0
     * gives 2. Asking for the mode can start the service.
     */
    public static int computeGuideMode(Context context) {
        boolean specialDevice = DeviceChecker.isSpecialDevice();
        Context applicationContext = context.getApplicationContext();
        int mode = 1;
        if (specialDevice || DXAccessibilityService.isSupported()) {
            if (specialDevice) {
                mode = 4;
            } else if (AccessibilitySettings.isEnabled(applicationContext)) {
                DXAccessibilityService.startServiceIfEnabled(applicationContext);
                mode = 1 != DXAccessibilityService.getAccessibilityState(applicationContext) ? 2 : 3;
            }
        } else {
            mode = 0;
        }
        return mode;
    }

    public void start() {
        if (!this.started) {
            this.started = true;
            init();
            if (this.provider != null) {
                AtomicBoolean shouldContinue = new AtomicBoolean(true);
                this.provider.checkState(this.guideMode, new StartFlagCallback(this, shouldContinue));
                if (shouldContinue.get()) {
                    // A non-null list, even an empty one, skips scanning. onItemsLoaded then
                    // finishes at once if the list is empty.
                    this.items = this.provider.getItems();
                    if (this.items != null) {
                        onItemsLoaded();
                        return;
                    } else {
                        // If this is null, loadItems falls back to ProcessScanThread.
                        this.scanRunnable = this.provider.createScanRunnable(this);
                        loadItems();
                        return;
                    }
                }
                // The provider called onStop inside checkState, so the pass ends here.
                reset();
                return;
            }
            loadItems();
        }
    }

    private void loadItems() {
        if (this.scanRunnable == null) {
            this.scanRunnable = new ProcessScanThread(this, this.context, this);
        }
        TaskExecutor.getInstance().executeBkg(this.scanRunnable);
    }

    /**
     * Clears any earlier list and counters so a rescan doesn't count apps twice.
     */
    @Override
    public void onScanStart() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.clear();
        this.totalRestarts = 0;
        this.doneCount = 0;
        this.scanCount = 0;
    }

    @Override
    public void onScanList(List list) {
    }

    @Override
    public void onAppFound(AppInfo2 appInfo, int i) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        // Keeps only apps that are checked and not ignored, once each by AppInfo2 equality. Each
        // kept app adds its restart count.
        if (!appInfo.ignored && appInfo.checked && !this.items.contains(appInfo)) {
            this.totalRestarts += ServiceRestartCounter.getRestartCount(this.context, appInfo.packageName);
            this.items.add(appInfo);
        }
    }

    @Override
    public void onScanEnd(List list) {
        // Moves the rest of the pass onto the handler's thread. The list argument is not read,
        // because items already holds the kept apps.
        this.handler.sendEmptyMessage(0);
    }

    /**
     * With nothing to clean it goes straight to finish, so stats are still reported. Otherwise a
     * positive filterItems result replaces totalRestarts: 5 overrides a summed 12, while 0 keeps
     * 12.
     */
    private void onItemsLoaded() {
        if (this.items == null || this.items.isEmpty()) {
            this.scanRunnable = null;
            finish();
            return;
        }
        if (this.provider != null) {
            int filterItems = this.provider.filterItems(this.items);
            if (filterItems > 0) {
                this.totalRestarts = filterItems;
            }
        }
        this.scanRunnable = null;
        showDialog();
    }

    /**
     * The dialog callback calls proceed on onStart and reset on onStop. Unless a stop came in
     * synchronously, a null dialog or any dialog that isn't an AlertDialogBuilder leads straight
     * to proceed. An AlertDialogBuilder gets mode 2 and the pass waits for its callback.
     */
    protected void showDialog() {
        if (this.provider != null) {
            AtomicBoolean atomicBoolean = new AtomicBoolean(true);
            this.dialog = this.provider.buildDialog(this.items, this.totalRestarts, new DialogFlagCallback(this, atomicBoolean));
            if (atomicBoolean.get()) {
                if (this.dialog == null || !(this.dialog instanceof AlertDialogBuilder)) {
                    proceed();
                    return;
                } else {
                    ((AlertDialogBuilder) this.dialog).setMode(2);
                    return;
                }
            }
            reset();
            return;
        }
        proceed();
    }

    /**
     * Mode 1 opens the accessibility screen only when a provider reports state 1 available. Mode 2
     * opens it unless a provider reports state 2 unavailable. Every other case cleans now, or
     * finishes if the list is empty.
     */
    final void proceed() {
        if (this.guideMode == 2 && 1 == DXAccessibilityService.getAccessibilityState(this.context)) {
            this.guideMode = computeGuideMode(this.context);
        }
        switch (this.guideMode) {
            case 1:
                if (this.provider != null && this.provider.isStateAvailable(1)) {
                    setRunning(false);
                    return;
                }
                break;
            case 2:
                if (this.provider != null && !this.provider.isStateAvailable(2)) {
                    break;
                }
                setRunning(false);
                return;
            default:
                break;
        }
        if (this.items != null && !this.items.isEmpty()) {
            startCleanup();
        } else {
            finish();
        }
    }

    /**
     * With openMainPage false, the receiver is registered only once, so the outcome of the
     * settings visit comes back through onAccessibilityChanged. NEW_TASK is needed because context
     * is the application context.
     */
    public final void setRunning(boolean openMainPage) {
        if (this.stateReceiver == null && !openMainPage) {
            this.stateReceiver = new AccessibilityStateReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.acc.accessibility.connected");
            intentFilter.addAction("action.acc.accessibility.unconnected");
            BroadcastHelper.registerInternalReceiver(this.context, this.stateReceiver, intentFilter);
        }
        Intent intent = new Intent(this.context, OpenAccessibilityActivity.class);
        intent.putExtra("extra.is_open_main_page", openMainPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * The mode becomes 3 only when the broadcast says connected and the service state is 1. Any
     * other outcome gives 2, which sends startCleanup down the process-kill path.
     */
    protected void onAccessibilityChanged(boolean connected) {
        if (connected && 1 == DXAccessibilityService.getAccessibilityState(this.context)) {
            this.guideMode = 3;
        } else {
            this.guideMode = 2;
        }
        AtomicBoolean atomicBoolean = new AtomicBoolean(true);
        if (this.provider != null) {
            this.provider.prepareState(this.guideMode, new ExtraFlagCallback(this, atomicBoolean));
        }
        if (atomicBoolean.get()) {
            if (this.items == null || this.items.isEmpty()) {
                finish();
                return;
            } else {
                startCleanup();
                return;
            }
        }
        reset();
    }

    /**
     * Records memory usage before cleaning for finish. A provider's clean runnable goes to
     * executeUi; without one, the provider's isReady value is passed as ready, and with no
     * provider ready is true.
     */
    private void startCleanup() {
        if (this.started) {
            if (this.provider != null) {
                this.beforeMemory = getMemoryUsage();
                this.cleanRunnable = this.provider.createCleanRunnable(this.guideMode, this.items, this);
                if (this.cleanRunnable == null) {
                    startScanTask(this.provider.isReady());
                } else {
                    TaskExecutor.getInstance().executeUi(this.cleanRunnable);
                }
            } else {
                startScanTask(true);
            }
        } else {
            reset();
        }
    }

    private void startScanTask(boolean ready) {
        // Mode 3 force-stops through the accessibility service, counted in scanCount; other modes kill processes, counted
        // in doneCount.
        if (this.guideMode == 3) {
            this.scanTask = new AccessibilityKillTask(this.context);
            this.scanTask.scan(this.items, ready, new ProgressCallback(this));
            return;
        }
        startCleanThread();
    }

    private void startCleanThread() {
        TaskExecutor.getInstance().executeBkg(new ProcessCleanThread(this.context, this.items, this));
    }

    @Override
    public void onItemStart(String packageName) {
    }

    @Override
    public void onItemDone(String packageName) {
        this.doneCount++;
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onFinished(boolean success) {
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(String message) {
    }

    /**
     * Stats are computed and reported only when a provider is set, and reset always follows.
     */
    private void finish() {
        if (this.provider != null) {
            this.afterMemory = getMemoryUsage();
            // Drop in usage: 700 before and 550 after gives 150; a rise gives 0. beforeMemory stays
            // 0 if cleanup never started, and then nothing is reported as released.
            this.releasedMemory = this.beforeMemory > 0 ? Math.max(0, this.beforeMemory - this.afterMemory) : 0;
            int i = this.doneCount;
            // The accessibility path reports scanCount; every other path reports doneCount.
            if (this.cleanRunnable == null && 3 == this.guideMode) {
                i = this.scanCount;
            } else {
                this.cleanRunnable = null;
            }
            this.provider.reportStats(this.guideMode, this.items, i, this.totalRestarts, this.releasedMemory);
        }
        reset();
    }

    /**
     * Each step checks for null first, so repeated calls do nothing extra. The list is cleared in
     * place, which empties it for any other holder of the same list.
     */
    public void reset() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        if (this.stateReceiver != null) {
            this.context.unregisterReceiver(this.stateReceiver);
            this.stateReceiver = null;
        }
        if (this.scanTask != null) {
            this.scanTask.stop();
            this.scanTask = null;
        }
        this.started = false;
    }

    private int getMemoryUsage() {
        return MemoryInfo.getUsage()[0];
    }
}
