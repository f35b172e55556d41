/*
 * Runs the storage cleanup screen. On a fresh start it launches a trash-file scan, an app task and
 * a photo scan. While they run, a loading view shows figures that grow as results arrive;
 * afterwards the screen switches to result sections for app moves, app trash and photos.
 * pendingTaskCount links the loading steps: each finished step calls onLoadStepDone, and loading
 * ends when the count drains. Code outside this class reaches the activity's private state through
 * the static accessors, and handler messages arrive through handleMessage. Tapping a section opens
 * a child screen for result, and onActivityResult reloads the persisted counts and redraws every
 * section.
 */
package com.daldato.optimizer.module.space;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.common.ui.view.StickyLayout;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.appmgr.ApkMgrActivity;
import com.daldato.optimizer.module.appmgr.RatingInfoBar;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;
import com.daldato.optimizer.ui.CommonProgressBar;
import com.daldato.optimizer.ui.DxScrollView;

import ellanix.ActionCallback;
import ellanix.OnGiveUpTouchEventListener;
import ellanix.OnHeaderHeightUpdateListener;
import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.CleanProgressListener;
import ellanix.TrashScanListener;
import ellanix.HeaderTitleHelper;
import ellanix.AppMgrNotifier;
import ellanix.EventReporter;
import ellanix.CardManager;
import ellanix.IntroAnimationListener;
import ellanix.LoadingStepDoneTask;
import ellanix.LoadingFinishedTask;
import ellanix.PhotoScanWaitingTask;
import ellanix.AppCountTask;
import ellanix.CleanCountUpdater;
import ellanix.ScanProgressPoller;
import ellanix.ScanResultUpdater;
import ellanix.TrashSizeTextUpdater;
import ellanix.PhotoSizeTextUpdater;
import ellanix.SizeTextUpdater;
import ellanix.ScanScreenAnimationListener;
import ellanix.TrashScanCallback;
import ellanix.TrashCleanCallback;
import ellanix.ScanWorkerThread2;
import ellanix.ResultViewsAnimationListener;
import ellanix.TextViewsAnimationListener;
import ellanix.BitmapImageViewSetter;
import ellanix.PhotoThumbnailLoader;
import ellanix.HideViewTask;
import ellanix.ShowEmptyStateTask;
import ellanix.SetBooleanTask;
import ellanix.GroupListener;
import ellanix.SimilarAppIndex;
import ellanix.SimilarAppEntry;
import ellanix.ScanHistoryUtil;
import ellanix.StoragePaths;
import ellanix.FileSizeFormatter;
import ellanix.ConfirmDialogHelper;
import ellanix.TaskExecutor;
import ellanix.ActivityLauncher;
import ellanix.SizeFormatter2;
import ellanix.PackageLauncher;
import ellanix.PackageHelper;
import ellanix.DeviceChecker;
import ellanix.StorageUtil;
import ellanix.ActionBarUtils;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;
import ellanix.ToastUtil;
import android.animation.Animator;
import ellanix.LoadingTimer;
import ellanix.ViewAnimUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as click listener, sticky-header callback and photo GroupListener, so views and
 * scan managers call straight back into this one instance.
 */
public class StorageCleanActivity extends BaseActivity implements
        View.OnClickListener, ActionCallback, OnGiveUpTouchEventListener, OnHeaderHeightUpdateListener, ActivityHook,
        GroupListener {

    private TextView headerTitleText;

    private CommonProgressBar progressBar;
    private RatingInfoBar ratingBar;

    private View headerView;
    private View bodyView;
    private Button stopButton;

    private TextView scanPathText;
    private TextView sizeText;
    private TextView sizeUnitText;
    private TextView diskUsedText;
    private TextView diskUnitText;
    private TextView diskPercentText;
    /**
     * Set once the intro animation has started, so later focus changes do not replay it.
     */
    private boolean hasLaidOut;
    private Animator introAnimator;
    private Animator exitAnimator;
    private StickyLayout stickyLayout;
    private DxScrollView scrollView;
    /**
     * Body height captured each time the window gains focus. onHeaderHeightUpdate uses it as the
     * lower bound for both the fade ratio and the hide test.
     */
    private int headerHeight;
    private String defaultTitle;
    /**
     * Collapsed-header title built by refreshDiskUsage. It stays null until that method runs with
     * external storage mounted.
     */
    private String sizeSummary;

    /**
     * Set only in startScan, when the trash manager was not enabled before the new scan. onFinish
     * needs it, together with outstanding loading steps, before it offers the exit dialog instead
     * of closing.
     */
    private boolean isScanning;
    /**
     * True from the start of a fresh scan until pendingTaskCount drains; the intro animation only
     * starts while it is set.
     */
    private boolean isLoading;

    /**
     * While false, updateProgress clamps the bar at PROGRESS_CAP. It is changed only through
     * setProgressUncapped.
     */
    private boolean progressUncapped;
    private int progress;
    /**
     * Set by finish and by the stop button. countMovableApps and countSimilarApps poll it and stop
     * with a partial count, and onTrashScanDone skips its completion event when it is set.
     */
    private boolean isCancelled;

    private View loadingView;

    /**
     * Highest bar value drawn while progressUncapped is false, so a reported 95 is drawn as 80.
     */
    private static final float PROGRESS_CAP = 80;

    // 进度快死了的时候用来增加进度
    private int lastPercent;
    /**
     * Byte figure shown during loading. animateProgress moves it toward the reported size, caps it
     * there, and sets it to exactly that size at 100%.
     */
    private long smoothedSize;

    /**
     * Both managers come from getInstance in initFromBundle; finish removes this activity's
     * listeners from them.
     */
    private TrashScanManager trashScanManager;
    /**
     * Timer created by startLoadingTimer. It is cancelled when the trash scan completes or the
     * activity finishes.
     */
    private LoadingTimer scanProgressTask;
    private TrashPhotoScanManager photoScanManager;
    /**
     * Built in the constructor around this activity. finish clears all of its pending callbacks
     * and messages, so no posted task runs after the screen has finished.
     */
    private UiHandler uiHandler;

    /**
     * Start time of a fresh scan; onLoadStepDone reports the elapsed milliseconds once loading
     * ends.
     */
    private long startTimeMillis;
    /**
     * Holds the bitmap list of the first top-photo group only, not every group; null when there
     * are no top photos.
     */
    private List topPhotoGroups;
    /**
     * Holds up to the first three bitmaps across all similar-photo groups, used for thumbnails;
     * null when there are none.
     */
    private List similarPhotoGroups;
    private int similarPhotoCount;
    private int topPhotoCount;
    private long topPhotoSize;
    private long similarPhotoSize;
    /**
     * Number of type-0 groups reported through onGroupScanned. It is reset to 0 whenever a photo
     * scan starts.
     */
    private int photoScanCount;
    private boolean shouldShowPhotos;
    /**
     * Counts loading steps still outstanding: 4 on a fresh scan, lowered once per onLoadStepDone
     * call. Each decrement and the value it yields come from one atomic decrementAndGet.
     */
    private AtomicInteger pendingTaskCount;
    /**
     * True after loadPhotoThumbnails has filled recent-photo thumbnails. While it is true, tapping
     * the top-photo row does nothing.
     */
    private boolean hasPhotoThumbnails;

    private long appTrashSize;
    private int apkCount;
    private long apkSize;
    private int moveAppCount;
    private long moveAppSize;
    private int similarAppCount;
    private long similarAppSize;
    /**
     * Running total of scanned bytes. It is replaced on each progress tick and at scan end, and
     * increased through addScannedTotalSize.
     */
    private long scannedTotalSize;
    private long musicSize;
    private long videoSize;
    private long imageSize;
    /**
     * Written and read only through setSizeSnapshot and getSizeSnapshot.
     */
    private long sizeSnapshot;
    /**
     * Becomes true when onTrashScanDone runs outside the waiting state.
     */
    private boolean isScanDone;
    /**
     * True after a child screen is launched for result. It is saved in onSaveInstanceState, so a
     * restored instance lets onActivityResult do the redraw; onStart clears it.
     */
    private boolean hasActivityResult;
    private Dialog exitDialog;
    /**
     * Delay in milliseconds before the poller posted by startScan runs.
     */
    private static final int STATE_STOP_DELAY = 1500;
    /**
     * Set when startScan finds the trash manager cancelled. While it is true, onTrashScanDone
     * ignores completion.
     */
    private boolean isAwaitingScan;
    /**
     * True when the stop button interrupted a running photo scan. updateTopPhotoSection then
     * defers instead of hiding the row, and file-category screens get the flag as an extra.
     * Opening similar photos clears it.
     */
    private boolean pendingPhotoScan;
    /**
     * Poller posted STATE_STOP_DELAY after startScan; the first progress tick removes it before it
     * can run.
     */
    private Runnable delayedScanRunnable;

    /**
     * Photo scan types both requested and handled here. onScanFinished maps 0 to the top-photo
     * list and 1 to the similar-photo list, matching the group types read in updateTopPhotos and
     * updateSimilarPhotos.
     */
    private final short[] photoScanTypes;
    {
        // Type 1 is added only when the external available size, divided by 1024 twice, is above 3
        // and the cache directory is writable; otherwise only type 0 is scanned. This initializer
        // runs before the constructor body, so the array is fixed for the instance's life.
        if (StorageUtil.getExternalAvailableSize() / 1024 / 1024 > 3 && new File(StoragePaths.cacheDir).canWrite()) {
            photoScanTypes = new short[] { 1, 0 };
        } else {
            photoScanTypes = new short[] { 0 };
        }
    }

    /**
     * Builds the handler and both scan callbacks around this instance before onCreate, so every
     * lifecycle method can use them without null checks.
     */
    public StorageCleanActivity() {
        pendingTaskCount = new AtomicInteger(0);
        uiHandler = new UiHandler(this);
        trashListener = new TrashScanCallback(this);
        photoListener = new TrashCleanCallback(this);
    }

    /**
     * The static methods from here to onCreate read, write or call private members of the given
     * activity so code outside the class can reach them. Each setter returns the value it
     * assigned, and this one returns the new total: a stored 500 plus a size of 200 stores and
     * returns 700.
     */
    public static long addScannedTotalSize(StorageCleanActivity activity, long size) {
        return activity.scannedTotalSize += size;
    }

    public static Dialog setExitDialog(StorageCleanActivity activity, Dialog dialog) {
        activity.exitDialog = dialog;
        return dialog;
    }

    public static Animator setIntroAnimator(StorageCleanActivity activity, Animator animator) {
        activity.introAnimator = animator;
        return animator;
    }

    public static void invokeRefreshDiskUsage(StorageCleanActivity activity) {
        activity.refreshDiskUsage();
    }

    public static void invokeAnimateProgress(StorageCleanActivity activity, int percentage, long size, float ratio) {
        activity.animateProgress(percentage, size, ratio);
    }

    public static void invokeSetThumbnail(StorageCleanActivity activity, int id, Bitmap thumbnail) {
        activity.setThumbnail(id, thumbnail);
    }

    public static void invokeLoadPhotoThumbnails(StorageCleanActivity activity, boolean needStat) {
        activity.loadPhotoThumbnails(needStat);
    }

    public static void invokeUpdateSections(StorageCleanActivity activity, boolean needAnimations, boolean stat) {
        activity.updateSections(needAnimations, stat);
    }

    public static void invokeOnLoadStepDone(StorageCleanActivity activity, Integer[] layouts) {
        activity.onLoadStepDone(layouts);
    }

    public static long setSizeSnapshot(StorageCleanActivity activity, long size) {
        activity.sizeSnapshot = size;
        return size;
    }

    public static View getBodyView(StorageCleanActivity activity) {
        return activity.bodyView;
    }

    public static Animator setExitAnimator(StorageCleanActivity activity, Animator animator) {
        activity.exitAnimator = animator;
        return animator;
    }

    public static boolean setShouldShowPhotos(StorageCleanActivity activity, boolean value) {
        activity.shouldShowPhotos = value;
        return value;
    }

    public static StickyLayout getStickyLayout(StorageCleanActivity activity) {
        return activity.stickyLayout;
    }

    public static boolean setAwaitingScan(StorageCleanActivity activity, boolean value) {
        activity.isAwaitingScan = value;
        return value;
    }

    public static Animator getExitAnimator(StorageCleanActivity activity) {
        return activity.exitAnimator;
    }

    public static boolean setProgressUncapped(StorageCleanActivity activity, boolean value) {
        activity.progressUncapped = value;
        return value;
    }

    public static TrashPhotoScanManager getPhotoScanManager(StorageCleanActivity activity) {
        return activity.photoScanManager;
    }

    public static Dialog getExitDialog(StorageCleanActivity activity) {
        return activity.exitDialog;
    }

    public static TextView getScanPathText(StorageCleanActivity activity) {
        return activity.scanPathText;
    }

    public static void invokeCountSimilarApps(StorageCleanActivity activity) {
        activity.countSimilarApps();
    }

    public static void invokeCountMovableApps(StorageCleanActivity activity) {
        activity.countMovableApps();
    }

    public static void invokeScheduleRefresh(StorageCleanActivity activity) {
        activity.scheduleRefresh();
    }

    public static boolean isScanDone(StorageCleanActivity activity) {
        return activity.isScanDone;
    }

    public static int getSimilarAppCount(StorageCleanActivity activity) {
        return activity.similarAppCount;
    }

    public static int getMoveAppCount(StorageCleanActivity activity) {
        return activity.moveAppCount;
    }

    public static TrashScanManager getTrashScanManager(StorageCleanActivity activity) {
        return activity.trashScanManager;
    }

    public static TrashScanListener getTrashListener(StorageCleanActivity activity) {
        return activity.trashListener;
    }

    public static CleanProgressListener getPhotoListener(StorageCleanActivity activity) {
        return activity.photoListener;
    }

    public static UiHandler getUiHandler(StorageCleanActivity activity) {
        return activity.uiHandler;
    }

    public static int getProgress(StorageCleanActivity activity) {
        return activity.progress;
    }

    public static long getScannedTotalSize(StorageCleanActivity activity) {
        return activity.scannedTotalSize;
    }

    public static LoadingTimer getScanProgressTask(StorageCleanActivity activity) {
        return activity.scanProgressTask;
    }

    public static int getPhotoScanCount(StorageCleanActivity activity) {
        return activity.photoScanCount;
    }

    public static int getSimilarPhotoCount(StorageCleanActivity activity) {
        return activity.similarPhotoCount;
    }

    public static boolean isScanning(StorageCleanActivity activity) {
        return activity.isScanning;
    }

    public static void invokeStartDiskWatch(StorageCleanActivity activity) {
        activity.startDiskWatch();
    }

    public static long getSizeSnapshot(StorageCleanActivity activity) {
        return activity.sizeSnapshot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initViews looks up its views.
        setContentView(R.layout.activity_space_clean);
        EventReporter.report(this, 91, 2);

        initViews();
        // initFromBundle must run after initViews, because each of its branches shows or hides
        // views that initViews has already fetched.
        initFromBundle(savedInstanceState);

        StatsReporter statsReporter = StatsReporter.getInstance(this);

        // 判断是否快速打开
        long time = ScanHistoryUtil.getLastOpenTime(this);
        // The new open time is stored before the comparison below, so the next launch is measured
        // against this one.
        ScanHistoryUtil.setLastOpenTime(this, System.currentTimeMillis());

        // A stored -1 means no earlier open was recorded. An open within 600000 ms (10 minutes) of
        // the last one counts as a quick reopen: an open 4 minutes later reports the event, an
        // open 12 minutes later does not.
        if (time != -1) {
            if (System.currentTimeMillis() - time <= 600000) {
                statsReporter.reportEvent("tc_ctg", "sktedt", 1);
            }
        }

        // Only a launch whose extra.from is 7 reports this source; an absent extra reads as -1 and
        // is skipped.
        if (IntentExtrasReader.getIntExtra(getIntent(), "extra.from", -1) == 7) {
            statsReporter.reportEvent("tc_ctg", "slmc", 1);
            statsReporter.reportSource(2);
        }

        // 上报外置存储可用空间相关统计数据
        long available = StorageUtil.getExternalAvailableSize();
        // The external report is skipped when the size reads -1, while the internal report below
        // is always attempted.
        if (available != -1) {
            JSONObject json = new JSONObject();
            try {
                json.put("skteas", available);
                json.put("skteap", StorageUtil.getExternalAvailablePercent());

                statsReporter.reportJson("sesctg", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 上报内置存储可用空间相关统计
        JSONObject json = new JSONObject();
        try {
            json.put("sktias", StorageUtil.getInternalAvailableSize());
            json.put("sktiap", StorageUtil.getInternalAvailablePercent());
            statsReporter.reportJson("sisctg", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The recommend extra is forwarded as read; when it is absent, -1 is passed.
        CardManager.getInstance().reportRecommend(this,
                IntentExtrasReader.getIntExtra(getIntent(), "extra.from_recommend", -1)); // 推荐位统计
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start, so a true value left over from an earlier child screen does not
        // leak into later saved states.
        hasActivityResult = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initFromBundle to decide whether a restored instance redraws its own
        // sections.
        outState.putBoolean("has_activity_result", hasActivityResult);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views are measured by the time the window first gains focus, so the intro reads real
        // heights. The animation runs once, and only during a fresh scan's loading phase.
        if (hasFocus && isLoading && !hasLaidOut) {
            startIntroAnimation();
            hasLaidOut = true;
        }

        if (hasFocus) {
            // Updated on every focus gain, so header fading uses the body height as currently laid
            // out.
            headerHeight = bodyView.getHeight();
        }
    }

    private void startIntroAnimation() {
        // Heights of the three loading rows, read after layout, drive the intro animator.
        final int[] appRocketHeights = { findViewById(R.id.progress_apps).getHeight(),
                findViewById(R.id.progress_clean_photos).getHeight(),
                findViewById(R.id.progress_free_up_space).getHeight() };
        introAnimator = ConfirmDialogHelper.createIntroAnimator(findViewById(R.id.app_rockets), appRocketHeights,
                new IntroAnimationListener(this));
        // The loading view was left INVISIBLE by initViews and only appears as the intro starts.
        loadingView.setVisibility(View.VISIBLE);

        introAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onFinish, so an active scan can confirm before the screen closes.
        onFinish();
    }

    @Override
    public void onFinish() {
        // The dialog is offered only while isScanning is set and loading steps remain; otherwise
        // the screen closes at once. The first press creates the dialog, and later presses call
        // show on the same instance.
        if (isScanning && pendingTaskCount.get() > 0) {
            if (exitDialog == null) {
                exitDialog = ConfirmDialogHelper.createExitDialog(this);
            } else {
                exitDialog.show();
            }
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // 加载结束前退出
        if (isScanning && trashScanManager != null) {
            // Scan time is reported here only when leaving while isScanning is set; the stop
            // button reports it separately.
            trashScanManager.reportScanTime();
        }

        if (exitAnimator != null) {
            exitAnimator.cancel();
        }

        if (trashScanManager != null) {
            // Detaching the listener keeps further trash-scan callbacks from reaching this
            // finishing activity.
            trashScanManager.removeScanListener(trashListener);
        }

        // A null token removes every pending callback and message, so posted updaters cannot touch
        // views after finish.
        uiHandler.removeCallbacksAndMessages(null);
        if (introAnimator != null) {
            introAnimator.cancel();
        }
        if (scanProgressTask != null) {
            scanProgressTask.cancel();
        }

        // 设置为无效，请求其他地方不必加载了
        isCancelled = true;

        // This activity is unhooked as group listener before the photo scan process is stopped.
        if (photoScanManager != null) {
            photoScanManager.removeListener((GroupListener) this);
            photoScanManager.killProcessSafely();
        }
        super.finish();
    }

    /**
     * Reloads the six app-section figures persisted through ScanHistoryUtil, overwriting whatever
     * the fields held.
     */
    private void loadSavedCounts() {
        apkCount = ScanHistoryUtil.getApkCount(this);
        moveAppCount = ScanHistoryUtil.getMoveAppCount(this);
        similarAppCount = ScanHistoryUtil.getSimilarAppCount(this);
        apkSize = ScanHistoryUtil.getApkSize(this);
        moveAppSize = ScanHistoryUtil.getMoveAppSize(this);
        similarAppSize = ScanHistoryUtil.getSimilarAppSize(this);
    }

    /**
     * Recomputes trash sizes and photo lists from the managers' current data, then redraws every
     * section with no animation and no stats. It is called on restore and after each child screen
     * returns.
     */
    private void refreshSections() {
        updateTrashSizes();
        updateTopPhotos();
        updateSimilarPhotos();
        updateSections(false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Persisted counts are loaded first, so the apply helpers below can then overwrite them
        // with the figures the child screen returned.
        loadSavedCounts();
        // Request codes match the launches in onClick: 1 APK screen, 2 file categories, 3 similar
        // apps, 4 app moves, 5 similar photos, 6 photo compression. Codes 2 and 6 reload manager
        // data; 5 falls to default and relies on refreshSections alone.
        switch (requestCode) {
        case 1:
            applyApkResult(resultCode, data);
            break;
        case 2:
            trashScanManager.loadSnapshot();
            photoScanManager.loadResults();
            break;
        case 3:
            applySimilarAppResult(resultCode, data);
            break;
        case 4:
            applyMoveAppResult(resultCode, data);
            break;
        case 6:
            trashScanManager.loadSnapshot();
            photoScanManager.loadResults();
            break;
        default:
            break;
        }

        refreshSections();
    }

    /**
     * Sums size over every bitmap in all type-0 groups but keeps only the first group's list for
     * thumbnails. Groups of 3 and 2 bitmaps give topPhotoCount 5, yet thumbnails come from the
     * first 3. With no groups, count and size keep their old values.
     */
    private void updateTopPhotos() {
        List groups = photoScanManager.getGroups((short) 0);
        if (!groups.isEmpty()) {
            Iterator iterator = groups.iterator();
            int count = 0;
            long size = 0;
            while (iterator.hasNext()) {
                TrashPhotoScanManager.BitmapInfoGroup group = (TrashPhotoScanManager.BitmapInfoGroup) iterator.next();
                Iterator bitmapIterator = group.bitmapInfoList.iterator();
                while (bitmapIterator.hasNext()) {
                    TrashPhotoScanManager.BitmapInfo bitmap = (TrashPhotoScanManager.BitmapInfo) bitmapIterator.next();
                    size = bitmap.size + size;
                    count++;
                }
            }
            topPhotoCount = count;
            topPhotoSize = size;
            TrashPhotoScanManager.BitmapInfoGroup group = (TrashPhotoScanManager.BitmapInfoGroup) groups.get(0);
            topPhotoGroups = group.bitmapInfoList;
        } else {
            topPhotoGroups = null;
        }
        // 清空旧的缩略图
        ((ImageView) findViewById(R.id.top_photo_1)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.top_photo_2)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.top_photo_3)).setImageBitmap(null);
    }

    /**
     * Sums canSaveSize rather than size, and takes the first three bitmaps met across groups for
     * thumbnails. With no groups, count and size keep their old values.
     */
    private void updateSimilarPhotos() {
        List groups = photoScanManager.getGroups((short) 1);
        if (!groups.isEmpty()) {
            List firstBitmaps = new ArrayList();
            Iterator iterator = groups.iterator();
            int count = 0;
            long size = 0;
            while (iterator.hasNext()) {
                TrashPhotoScanManager.BitmapInfoGroup group = (TrashPhotoScanManager.BitmapInfoGroup) iterator.next();
                Iterator bitmapIterator = group.bitmapInfoList.iterator();
                while (bitmapIterator.hasNext()) {
                    TrashPhotoScanManager.BitmapInfo bitmap = (TrashPhotoScanManager.BitmapInfo) bitmapIterator.next();
                    size = bitmap.canSaveSize + size;
                    count++;
                    if (firstBitmaps.size() < 3) {
                        firstBitmaps.add(bitmap);
                    }
                }
            }
            similarPhotoCount = count;
            similarPhotoSize = size;
            similarPhotoGroups = firstBitmaps;
        } else {
            similarPhotoGroups = null;
        }
        // 清空旧的缩略图
        ((ImageView) findViewById(R.id.similar_photo_1)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.similar_photo_2)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.similar_photo_3)).setImageBitmap(null);
    }

    /**
     * Only an OK result that carries data changes anything. Each extra is applied and persisted
     * only when present, with -1 marking absence. A count of 5 with no size extra updates
     * moveAppCount and leaves moveAppSize as loaded.
     */
    private void applyMoveAppResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            int count = IntentExtrasReader.getIntExtra(data, "move_app_count_update_request", -1);
            if (count != -1) {
                moveAppCount = count;
                ScanHistoryUtil.setMoveAppCount(this, moveAppCount);
            }
            long size = IntentExtrasReader.getLongExtra(data, "move_app_size_update_request", -1L);
            if (size != -1) {
                moveAppSize = size;
                ScanHistoryUtil.setMoveAppSize(this, moveAppSize);
            }
        }
    }

    /**
     * Same rule as applyMoveAppResult, for the similar-app count and size extras.
     */
    private void applySimilarAppResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            int count = IntentExtrasReader.getIntExtra(data, "similar_app_count_update_request", -1);
            if (count != -1) {
                similarAppCount = count;
                ScanHistoryUtil.setSimilarAppCount(this, similarAppCount);
            }

            long size = IntentExtrasReader.getLongExtra(data, "similar_app_size_update_request", -1L);
            if (size != -1) {
                similarAppSize = size;
                ScanHistoryUtil.setSimilarAppSize(this, similarAppSize);
            }
        }
    }

    /**
     * Same rule again, for the APK count and size extras returned by the APK screen.
     */
    private void applyApkResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            int count = IntentExtrasReader.getIntExtra(data, "apk_amount_update_request", -1);
            if (count != -1) {
                apkCount = count;
                ScanHistoryUtil.setApkCount(this, apkCount);
            }

            long size = IntentExtrasReader.getLongExtra(data, "apk_size_update_request", -1L);
            if (size != -1) {
                apkSize = size;
                ScanHistoryUtil.setApkSize(this, apkSize);
            }
        }
    }

    /**
     * Recomputes the four trash figures that onTrashScanDone also sets, leaving the APK size
     * unchanged.
     */
    private void updateTrashSizes() {
        TrashScanManager trashManager = trashScanManager;
        appTrashSize = sumAppTrashSize(trashManager);
        imageSize = trashManager.getTotalSize(true, new TrashType[] { TrashType.IMAGE_FILE });
        musicSize = trashManager.getTotalSize(true, new TrashType[] { TrashType.MUSIC_FILE });
        videoSize = trashManager.getTotalSize(true, new TrashType[] { TrashType.VIDEO_FILE });
    }

    /**
     * Starts with the expanded header visible and the collapsed one gone; updateSections switches
     * them once results exist.
     */
    private void initViews() {
        ActionBarUtils.setupTitleBar(this, R.id.title_bar, R.string.space_ui_clean_title, this);
        findViewById(R.id.clean_header).setVisibility(View.VISIBLE);
        findViewById(R.id.clean_header_collapsed).setVisibility(View.GONE);
        headerView = findViewById(R.id.title_bar);
        headerTitleText = (TextView) headerView.findViewById(R.id.txt_history_title);

        progressBar = (CommonProgressBar) findViewById(R.id.progressbar);

        loadingView = findViewById(R.id.layout_loading);
        // Kept invisible so it still occupies layout space until startIntroAnimation shows it.
        loadingView.setVisibility(View.INVISIBLE);
        scanPathText = (TextView) findViewById(R.id.scan_path);

        ratingBar = (RatingInfoBar) findViewById(R.id.scapce_rating);
        bodyView = findViewById(R.id.free_up_space);

        stopButton = (Button) findViewById(R.id.btn_stop);

        findViewById(R.id.photo_bubble).setOnClickListener(this);
        findViewById(R.id.linear_from_photo_1).setOnClickListener(this);
        findViewById(R.id.similar_photo_linear).setOnClickListener(this);
        // The compression row stays hidden until updateSimilarPhotoSection finds similar photos.
        findViewById(R.id.similar_photo_linear).setVisibility(View.GONE);

        StickyLayout resultStickyLayout = (StickyLayout) findViewById(R.id.result_sticky_layout);
        // The result area starts non-sticky.
        resultStickyLayout.setSticky(false);

        // One thin typeface serves both the loading size figure and the disk-used figure.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/linotype_thin.ttf");
        sizeText = (TextView) findViewById(R.id.space_ui_back_to_main_size);
        sizeUnitText = (TextView) findViewById(R.id.back_to_main_size_unit);
        diskUsedText = (TextView) findViewById(R.id.space_ui_used);
        diskUnitText = (TextView) findViewById(R.id.back_to_main_disk_unit);
        diskPercentText = (TextView) findViewById(R.id.back_to_main_disk_percent);
        stickyLayout = (StickyLayout) findViewById(R.id.sticky_container);
        // The header stays non-sticky until the non-animated branch of updateSections turns
        // stickiness on; the minimum height sets how far it can collapse.
        stickyLayout.setSticky(false);
        stickyLayout.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.min_height_header_hidden));
        stickyLayout.setOnGiveUpTouchEventListener(this);
        stickyLayout.setOnHeaderHeightUpdateListener(this);
        scrollView = (DxScrollView) findViewById(R.id.sticky_body);

        sizeText.setTypeface(typeface);
        diskUsedText.setTypeface(typeface);
        setHtmlText(R.id.space_ui_header_top_photos_hint, R.string.space_ui_header_top_photos_hint);
        setHtmlText(R.id.space_ui_header_similar_photos_hint, R.string.space_ui_header_similar_photos_hint);
        setHtmlText(R.id.space_ui_header_similar_apps_hint, R.string.space_ui_header_similar_apps_hint);
        setHtmlText(R.id.apps_to_text, R.string.space_ui_apps_to_hint);
        setHtmlText(R.id.similar_apps_magnitude, R.string.space_ui_similar_apps_to_hint);
        setHtmlText(R.id.moving_app_size, R.string.space_ui_app_move_to_hint);
        setHtmlText(R.id.apk_size, R.string.space_ui_material_apk_to_hint);

        // 各清理入口需要监听点击事件
        setClickListeners(new int[] { R.id.btn_stop, R.id.linear_from_app_1, R.id.linear_from_app_2,
                R.id.linear_from_app_3, R.id.linear_file_1, R.id.linear_file_4, R.id.linear_file_2, R.id.linear_file_3 });
        // The fourth app row shows only its dot, and its item container is hidden.
        View leftoverView = findViewById(R.id.progress_apps).findViewById(R.id.linear_from_app_4);
        leftoverView.findViewById(R.id.dot).setVisibility(View.VISIBLE);
        leftoverView.findViewById(R.id.item_container).setVisibility(View.GONE);

        EventReporter.report(this, 29, 2);
    }

    private void setClickListeners(int[] ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Strings are parsed as HTML, so markup inside them becomes text styling.
     */
    private void setHtmlText(int id, int textId) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(Html.fromHtml(getString(textId)));
    }

    /**
     * Takes one of three branches: restored instance, no mounted external storage, or fresh scan.
     * Only the fresh branch starts scanning, so a restored instance shows persisted figures
     * instead of rescanning.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        trashScanManager = TrashScanManager.getInstance(this);
        photoScanManager = TrashPhotoScanManager.getInstance(this);
        defaultTitle = getString(R.string.space_ui_clean_title);
        if (savedInstanceState != null) {
            findViewById(R.id.sticker_header_divider).setVisibility(View.GONE);
            bodyView.setVisibility(View.VISIBLE);
            // When a child screen was open at save time, onActivityResult reloads and redraws, so
            // this branch skips doing that a second time.
            boolean changed = savedInstanceState.getBoolean("has_activity_result");

            if (!changed) {
                loadSavedCounts();
                refreshSections();
            }
        } else if (!StorageUtil.isExternalStorageMounted()) {
            // 没有 sd 卡
            findViewById(R.id.sdcard_unavailable).setVisibility(View.VISIBLE);
            // Hides both headers and the entry bubbles, leaving only the unavailable notice.
            findViewById(R.id.clean_header).setVisibility(View.GONE);
            findViewById(R.id.clean_header_collapsed).setVisibility(View.GONE);
            findViewById(R.id.clean_bubble_container).setVisibility(View.GONE);
        } else {
            startTimeMillis = System.currentTimeMillis();

            // Counts and sizes start at zero because countMovableApps and countSimilarApps add
            // sizes onto these fields instead of assigning them.
            similarAppCount = 0;
            moveAppCount = 0;
            apkCount = 0;
            apkSize = 0;
            similarAppSize = 0;
            moveAppSize = 0;

            isCancelled = false;
            isLoading = true;
            isScanDone = false;
            shouldShowPhotos = false;
            // Loading ends only after four onLoadStepDone calls, and this must be set before any
            // scan can report a step.
            pendingTaskCount.set(4);

            // Starts the trash scan with its timer, then the app task, then the photo scan.
            startScan();
            startTrashScan();
            startPhotoScan();

            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktsss", 1);
        }
    }

    /**
     * Each section updater's result goes into its own variable, so all four always run and update
     * their views before the combined test; combining the calls with || would skip later ones.
     * With no content anywhere the result entries appear, needAnimations plays the header
     * animation, and otherwise the header jumps straight to the collapsed sticky state.
     */
    private void updateSections(final boolean needAnimations, boolean stat) {
        boolean moveApp = updateAppMoveSection(stat);
        boolean trash = updateAppTrashSection(stat);
        boolean topPhoto = updateTopPhotoSection(stat);
        boolean similarPhoto = updateSimilarPhotoSection(stat);

        if (!moveApp && !trash && !topPhoto && !similarPhoto) {
            stickyLayout.setVisibility(View.GONE);
            findViewById(R.id.clean_header).setVisibility(View.GONE);
            findViewById(R.id.clean_header_collapsed).setVisibility(View.GONE);
            showCleanEntries();
        } else if (needAnimations) {
            showHeaderAnimation();
        } else {
            refreshDiskUsage();
            findViewById(R.id.clean_header).setVisibility(View.GONE);
            findViewById(R.id.clean_header_collapsed).setVisibility(View.VISIBLE);
            stickyLayout.setSticky(true);
        }
    }

    private void showHeaderAnimation() {
        View headerCollapsed = findViewById(R.id.title_layout);
        // The animator starts on the title layout, and its listener receives this activity for
        // what follows.
        ConfirmDialogHelper.createHeaderAnimator(headerCollapsed, true, new ScanScreenAnimationListener(this)).start();
    }

    /**
     * Shown when no section has content: it hides the loading header, reveals the bubbles, the
     * done button and the footer, and plays the result animation.
     */
    private void showCleanEntries() {
        findViewById(R.id.loading_header).setVisibility(View.GONE);
        findViewById(R.id.clean_bubble_container).setVisibility(View.VISIBLE);
        View view = findViewById(R.id.btn_done);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);

        findViewById(R.id.result_footer).setVisibility(View.VISIBLE);

        ResultViewsAnimationListener viewListener = new ResultViewsAnimationListener(this);
        TextViewsAnimationListener textViewListener = new TextViewsAnimationListener(this);
        ConfirmDialogHelper.createResultAnimator(findViewById(R.id.loading_flag), findViewById(R.id.sticker_bg), null,
                viewListener, textViewListener).start();
    }

    /**
     * The card shows when the four sizes total more than 0. For example, 10 MB of app trash with
     * nothing else still shows the card, with all four figures filled.
     */
    private boolean updateAppTrashSection(boolean needStat) {
        boolean isShowingAppTrash;

        if (appTrashSize + imageSize + musicSize + videoSize <= 0) {
            findViewById(R.id.space_ui_trash).setVisibility(View.GONE);
            isShowingAppTrash = false;
        } else {
            setSizeText(R.id.block_configs_text, appTrashSize);
            setSizeText(R.id.pictures_size, imageSize);
            setSizeText(R.id.music_size, musicSize);
            setSizeText(R.id.video_size, videoSize);
            long size = appTrashSize + imageSize + musicSize + videoSize;
            TextView routeView = (TextView) findViewById(R.id.instructions);
            // The hint embeds the combined size of all four categories.
            String format = getString(R.string.space_ui_apps_trash_to_hint, SizeFormatter2.format(size, true));
            routeView.setText(Html.fromHtml(format));

            if (needStat) {
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktcms", 1);
            }

            isShowingAppTrash = true;
        }
        return isShowingAppTrash;

    }

    private void setSizeText(int id, long size) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(SizeFormatter2.format(size, true));
    }

    private void setThumbnail(int id, Bitmap thumbnail) {
        // The bitmap is handed to the handler as a posted task instead of being set on the view
        // here.
        uiHandler.post(new BitmapImageViewSetter(this, id, thumbnail));
    }

    private void loadThumbnails(List bitmapGroups, int... ids) {
        // Thumbnail loading for the given bitmaps and view ids is submitted to TaskExecutor.
        TaskExecutor.getInstance().executeUi(new PhotoThumbnailLoader(this, bitmapGroups, ids));
    }

    /**
     * Requests up to three recent thumbnails. With none it posts HideViewTask; otherwise it fills
     * top_photo_1 to 3 in order, sets hasPhotoThumbnails and posts ShowEmptyStateTask. Two bitmaps
     * fill the first two views and leave the third unchanged.
     */
    private void loadPhotoThumbnails(boolean needStat) {
        Bitmap[] bitmaps = photoScanManager.loadRecentThumbnails(3);
        if (bitmaps.length == 0) {
            uiHandler.post(new HideViewTask(this));
        } else {
            for (int j = 0; j < bitmaps.length && j < 3; j++) {
                switch (j) {
                case 0:
                    setThumbnail(R.id.top_photo_1, bitmaps[j]);
                    break;
                case 1:
                    setThumbnail(R.id.top_photo_2, bitmaps[j]);
                    break;
                case 2:
                    setThumbnail(R.id.top_photo_3, bitmaps[j]);
                    break;
                default:
                    break;
                }
            }
            hasPhotoThumbnails = true;
            uiHandler.post(new ShowEmptyStateTask(this));
            if (needStat) {
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktspus", 1);
            }
        }
    }

    private boolean updateSimilarPhotoSection(boolean stat) {
        boolean hasValue;
        // The row also needs photo compression enabled in ScanHistoryUtil, so found similar photos
        // alone do not show it.
        if (similarPhotoGroups == null || similarPhotoGroups.size() == 0
                || !ScanHistoryUtil.isPhotoCompressEnabled(this)) {
            findViewById(R.id.similar_photo_linear).setVisibility(View.GONE);
            hasValue = false;
        } else {
            findViewById(R.id.similar_photo_linear).setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.similar_photo_size);
            String text = getString(R.string.space_ui_similar_photos_magnitude, similarPhotoCount,
                    SizeFormatter2.format(similarPhotoSize, true));
            textView.setText(Html.fromHtml(text));
            loadThumbnails(similarPhotoGroups, R.id.similar_photo_1, R.id.similar_photo_2, R.id.similar_photo_3);
            if (stat) {
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktcss", 1);
            }
            hasValue = true;
        }
        return hasValue;
    }

    private boolean updateTopPhotoSection(boolean stat) {
        boolean hasValue;
        if (topPhotoGroups != null && topPhotoGroups.size() != 0) {
            // Cleared so that tapping the row opens the similar-photo screen, which onClick blocks
            // while recent thumbnails are shown.
            hasPhotoThumbnails = false;
            findViewById(R.id.linear_from_photo_1).setVisibility(View.VISIBLE);
            findViewById(R.id.photo_bubble).setVisibility(View.GONE);
            loadThumbnails(topPhotoGroups, R.id.top_photo_1, R.id.top_photo_2, R.id.top_photo_3);
            TextView textView = (TextView) findViewById(R.id.top_photo_size);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_arrow, 0);
            String text = getString(R.string.space_ui_top_photos_magnitude, topPhotoCount,
                    SizeFormatter2.format(topPhotoSize, true));

            textView.setText(Html.fromHtml(text));
            if (stat) {
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktsps", 1);
            }

            hasValue = true;
        } else {
            // After the stop button interrupted a photo scan, the row is not hidden;
            // SetBooleanTask runs with the stat flag instead.
            if (pendingPhotoScan) {
                TaskExecutor.getInstance().executeUi(new SetBooleanTask(this, stat));
            } else {
                findViewById(R.id.linear_from_photo_1).setVisibility(View.GONE);
            }

            hasValue = false;
        }
        return hasValue;
    }

    /**
     * With stat true it first persists all six app figures, so later loadSavedCounts calls see
     * this scan's results.
     */
    private boolean updateAppMoveSection(boolean stat) {
        if (stat) {
            ScanHistoryUtil.setApkCount(this, apkCount);
            ScanHistoryUtil.setApkSize(this, apkSize);
            ScanHistoryUtil.setSimilarAppCount(this, similarAppCount);
            ScanHistoryUtil.setSimilarAppSize(this, similarAppSize);
            ScanHistoryUtil.setMoveAppCount(this, moveAppCount);
            ScanHistoryUtil.setMoveAppSize(this, moveAppSize);
        }

        boolean hasValue;
        // apk + 相同应用 + 可移动应用 数量为 0 时隐藏该区域
        if (moveAppCount + similarAppCount + apkCount == 0) {
            // The whole app section hides when APKs, similar apps and movable apps all count 0,
            // even if some of their sizes are non-zero.
            findViewById(R.id.app_move_section).setVisibility(View.GONE);
            hasValue = false;
        } else {
            TextView similarAppsMagnitude = (TextView) findViewById(R.id.similar_apps_magnitude_text);
            similarAppsMagnitude.setText(String.valueOf(similarAppCount));
            TextView movingAppsMagnitude = (TextView) findViewById(R.id.moving_apps_magnitude_text);
            movingAppsMagnitude.setText(String.valueOf(moveAppCount));
            TextView apkMagnitude = (TextView) findViewById(R.id.apk_count_text);
            apkMagnitude.setText(String.valueOf(apkCount));
            TextView moveAppsTextSize = (TextView) findViewById(R.id.apps_to_text_size);
            // The card sums APK, similar-app and movable-app bytes, for example 30 MB + 20 MB + 50
            // MB = 100 MB, formatted by SizeFormatter2.
            String text = getString(R.string.space_ui_apps_card_title,
                    SizeFormatter2.format(apkSize + similarAppSize + moveAppSize, true));
            moveAppsTextSize.setText(Html.fromHtml(text));

            if (stat) {
                StatsReporter statsReporter = StatsReporter.getInstance(this);
                if (similarAppCount > 0) {
                    statsReporter.reportEvent("tc_ctg", "sktses", 1);
                }

                if (moveAppCount > 0) {
                    statsReporter.reportEvent("tc_ctg", "sktmes", 1);
                }

                if (apkCount > 0) {
                    statsReporter.reportEvent("tc_ctg", "sktes", 1);
                }
            }

            hasValue = true;
        }

        return hasValue;
    }

    /**
     * Does nothing without mounted external storage, which leaves sizeSummary and the disk figures
     * as they were.
     */
    private void refreshDiskUsage() {
        if (StorageUtil.isExternalStorageMounted()) {
            long totalSize = StorageUtil.getExternalTotalSize();
            long availableSize = StorageUtil.getExternalAvailableSize();
            long usedSize = totalSize - availableSize;
            // Integer percentage used: 24 GiB used of 32 GiB gives 75.
            long percentage = (int) (100 * usedSize / totalSize);

            ratingBar.setMaxValue(totalSize);
            ratingBar.setValue(usedSize, R.color.rating_score_bad_color, R.color.transparent_black);

            // With 32 GiB total and 1.5 GiB free, usage is 95%, both tests pass and the black
            // theme applies; 3 GiB free fails the size test whatever the percentage.
            if (availableSize < 2L * 1024 * 1024 * 1024 && percentage >= 90) {// 可用空间小于 2G 且占用不少于 90%
                bodyView.setBackgroundResource(R.color.black);
                headerView.setBackgroundResource(R.color.black);
                findViewById(R.id.sticky_header).setBackgroundResource(R.color.black);
            } else {
                bodyView.setBackgroundResource(R.color.background_normal);
                headerView.setBackgroundResource(R.color.background_normal);
                findViewById(R.id.sticky_header).setBackgroundResource(R.color.background_normal);
            }

            // splitSize yields the number in element 0 and the unit in element 1, drawn in
            // separate views.
            String[] parts = FileSizeFormatter.splitSize(usedSize, true);
            diskUsedText.setText(parts[0]);
            diskUnitText.setText(parts[1]);

            String percentText = getString(R.string.txt_space_percentage_title, percentage);
            diskPercentText.setText(Html.fromHtml(percentText));

            // 头部折叠后显示的标题
            sizeSummary = getString(R.string.txt_total_saved_mobile_space,
                    FileSizeFormatter.formatSize(usedSize, true));
        }
    }

    /**
     * Marks each given loading view as done on that view's own queue, then counts one finished
     * step.
     */
    private void onLoadStepDone(Integer... layouts) {
        if (layouts != null) {
            for (Integer layoutId : layouts) {
                final View loadingView = findViewById(layoutId);
                loadingView.post(new LoadingStepDoneTask(this, loadingView));
            }
        }

        // The counter drops once per call, however many layouts are passed. From 4, three calls
        // leave 1, and if the photo manager is still scanning then, PhotoScanWaitingTask is
        // posted. The fourth call leaves 0, which ends loading and reports the elapsed
        // milliseconds.
        int taskVolumn = pendingTaskCount.decrementAndGet();
        if (taskVolumn < 1) {
            isLoading = false;
            uiHandler.post(new LoadingFinishedTask(this));
            JSONObject json = new JSONObject();
            try {
                json.put("slmtc", System.currentTimeMillis() - startTimeMillis);
                StatsReporter.getInstance(this).reportJson("slmctg", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (taskVolumn == 1 && photoScanManager != null && photoScanManager.isTrashScanning()) {
            uiHandler.post(new PhotoScanWaitingTask(this));
        }
    }

    /**
     * Resets the group counter, then asks for the types chosen in the instance initializer, with
     * this activity as listener.
     */
    private void startPhotoScan() {
        photoScanCount = 0;
        photoScanManager.scanTypes(this, photoScanTypes);
    }

    private void startTrashScan() {
        // AppCountTask is submitted to TaskExecutor with this activity and is not run inline.
        TaskExecutor.getInstance().executeUi(new AppCountTask(this));
    }

    private void scheduleRefresh() {
        // CleanCountUpdater is posted to the handler and not run inline.
        uiHandler.post(new CleanCountUpdater(this));
    }

    /**
     * Returns a count of 0 when either external-storage check fails. Otherwise it counts apps not
     * on the SD card whose two move flags are both true, adding each one's installed size onto
     * moveAppSize.
     */
    private void countMovableApps() {
        if (!AppMgrNotifier.isExternalStorageAvailable() || !StorageUtil.isExternalStorageMounted()) {
            moveAppCount = 0;
            return;
        }
        List apps = AppInfoManager.getInstance(this).getAllApps();

        boolean unlocked = DeviceChecker.isRooted();

        int count = 0;
        for (AppInfo app : (List<AppInfo>) apps) {
            // Checked before every app, so finishing or stopping the scan leaves the count reached
            // so far.
            if (isCancelled) {
                moveAppCount = count;
                return;
            }

            // Skips null entries and the one package named here.
            if (app == null || "com.example.optimizer".equals(app.getPackageName())) {
                continue;
            }

            boolean[] can = PackageHelper.getMoveFlags(app, unlocked);
            // Skips apps already on the SD card and apps where either move flag is false.
            if (app.isOnSdCard() || !can[0] || !can[1]) {
                continue;
            }

            moveAppSize += StorageUtil.getInstalledAppSize(this, app.getPackageName());
            count++;
        }

        moveAppCount = count;
    }

    /**
     * Walks every list in the sparse array and counts only entries marked redundant, adding each
     * one's size onto similarAppSize. The lookup receives the inverted rooted check.
     */
    private void countSimilarApps() {
        SparseArray map = SimilarAppIndex.getInstance(this).getSimilarApps(!DeviceChecker.isRooted());

        int count = 0;
        for (int i = 0, size = map.size(); i < size; ++i) {
            // Cancellation is checked before each group and again before each entry, so a stop
            // returns with the partial count.
            if (isCancelled) {
                similarAppCount = count;
                return;
            }

            List sets = (List) map.valueAt(i);
            for (Iterator iterator = sets.iterator(); iterator.hasNext();) {
                if (isCancelled) {
                    similarAppCount = count;
                    return;
                }

                SimilarAppEntry entry = (SimilarAppEntry) iterator.next();
                if (!entry.redundant) {
                    continue;
                }

                // 增加相同应用大小
                similarAppSize += StorageUtil.getAppSize(this, entry.packageName);
                count++;
            }
        }
        similarAppCount = count;
    }

    private Runnable createDelayedScanTask() {
        return new ScanProgressPoller(this);
    }

    /**
     * With an existing snapshot, the manager restarts against it. Otherwise a full scan is
     * configured, media scan and periodic check are enabled, and this scan's history records are
     * reset.
     */
    private void startScan() {
        if (trashScanManager.getSnapshot() != null) {
            trashScanManager.restartScan(trashListener);
            startLoadingTimer();
        } else {
            if (!trashScanManager.isEnabled()) {
                // isScanning is set only when the manager was not enabled before this scan.
                isScanning = true;
            }

            trashScanManager.setMediaScanEnabled(true);
            trashScanManager.setPeriodicCheck(true);
            // The trash listener receives found items; the second callback receives scan state.
            trashScanManager.scanWithListener(trashListener, photoListener);
            startLoadingTimer();
            ScanHistoryUtil.setScanStartTime(this, System.currentTimeMillis());
            ScanHistoryUtil.setTrashCleaned(this, false);
            ScanHistoryUtil.setDeepCleaned(this, false);
            ScanHistoryUtil.setCleanedSize(this, 0L);

            // When the manager reports cancelled right after the scan request, completion is
            // ignored and a poller is posted STATE_STOP_DELAY later; the first progress tick
            // removes it.
            if (trashScanManager.isCancelled()) {
                isAwaitingScan = true;
                delayedScanRunnable = createDelayedScanTask();
                uiHandler.postDelayed(delayedScanRunnable, STATE_STOP_DELAY);
            }
        }

        // Runs in both branches, clearing the scan reminder and recording the entry time.
        ScanHistoryUtil.setPendingScanReminder(this, false);
        PackageLauncher.setDCleanEnterTime(this, System.currentTimeMillis());
    }

    private void startLoadingTimer() {
        // The timer drives ScanResultUpdater; finish and onTrashScanDone cancel it.
        scanProgressTask = ConfirmDialogHelper.createLoadingTimer(new ScanResultUpdater(this));
        scanProgressTask.start();
    }

    // 进度条动画播放
    private void animateProgress(final int percentage, final long size, final float ratio) {
        // Does nothing for size 0 or below. A new percentage lifts the shown size to at least 70%
        // of size times the fraction, so size 1000 at 40% gives 280. A repeated percentage adds
        // (bottom*(1-p) + 0.3*size)*ratio instead: at 40% with ratio 0.1, 280 grows by 72 to 352,
        // capped at size.
        if (size > 0) {
            long bottomSize = (long) (size * 0.7);
            final float progress = percentage / 100f;
            // The fraction equals 1 only when percentage is exactly 100.
            if (progress == 1) {
                // 进度为 100%
                smoothedSize = size;
            } else if (percentage == lastPercent) {
                // 如果进度没有变
                if (smoothedSize <= size) {
                    // 但是仍然没有结束扫描，那么我们输出的字节数慢慢加大
                    smoothedSize = (long) ((bottomSize * (1 - progress) + size * 0.3) * ratio + smoothedSize);
                    if (smoothedSize > size) {
                        smoothedSize = size;
                    }
                }
            } else {
                long total = (long) (bottomSize * progress);
                if (smoothedSize < total) {
                    smoothedSize = total;
                }
                lastPercent = percentage;
            }
            showProgressSize(smoothedSize);
        }
    }

    /**
     * Draws the number and the unit in separate views, the same way refreshDiskUsage does.
     */
    private void showProgressSize(long size) {
        String[] parts = FileSizeFormatter.splitSize(size, true);
        sizeText.setText(parts[0]);
        sizeUnitText.setText(parts[1]);
    }

    /**
     * Dispatches on msg.what: 1 progress tick, 2 bar value and path from arg1 and obj, 3 a found
     * TrashItem, 4 trash scan finished, 5 scan path. Any other code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            onScanProgressTick();
            break;
        case 2:
            updateProgress(msg.arg1, (String) msg.obj);
            break;
        case 3:
            addTrashItem((TrashItem) msg.obj);
            break;
        case 4:
            onTrashScanDone();
            break;
        case 5:
            setScanPath(msg.arg1, (String) msg.obj);
            break;
        default:
            break;
        }
    }

    /**
     * Returns 0 when no valid snapshot exists or none of the three types has items.
     */
    private long sumAppTrashSize(TrashScanManager trashManager) {
        long results = 0;
        final TrashType[] trashTypes = { TrashType.APP_TRASH_FILE, TrashType.UNINSTALLED_APP, TrashType.THUMBNAIL };
        TrashScanManager.TrashScanInfoSnapshot snapshot = trashManager.getSnapshotIfValid(true);

        if (snapshot != null) {
            for (TrashType trashType : trashTypes) {
                List trashItems = (List) snapshot.trashMap.get(trashType);
                if (trashItems != null) {
                    Iterator iterator = trashItems.iterator();
                    while (iterator.hasNext()) {
                        TrashItem item = (TrashItem) iterator.next();
                        // Element 1 of getItemSizes is the per-item size that this class sums
                        // throughout.
                        results += ConfirmDialogHelper.getItemSizes(item)[1];
                    }
                }
            }
        }
        return results;
    }

    /**
     * Ignored while isAwaitingScan is set. Otherwise it replaces the running figures built by
     * addTrashItem with totals read from the manager, so loading ends on exact values.
     */
    private void onTrashScanDone() {
        if (!isAwaitingScan) {
            List apkItems = ConfirmDialogHelper.getTrashItems(this, TrashType.APK_FILE);
            if (apkItems != null) {
                apkCount = apkItems.size();
            }
            final TrashScanManager trashManager = trashScanManager;
            appTrashSize = sumAppTrashSize(trashManager);
            imageSize = trashManager.getTotalSize(true, new TrashType[] { TrashType.IMAGE_FILE });
            musicSize = trashManager.getTotalSize(true, new TrashType[] { TrashType.MUSIC_FILE });
            videoSize = trashManager.getTotalSize(true, new TrashType[] { TrashType.VIDEO_FILE });
            apkSize = trashManager.getTotalSize(true, new TrashType[] { TrashType.APK_FILE });

            ((TextView) findViewById(R.id.block_configs_progress_text)).setText(SizeFormatter2.format(appTrashSize, true));
            ((TextView) findViewById(R.id.pictures_progress_text)).setText(SizeFormatter2.format(imageSize, true));
            ((TextView) findViewById(R.id.music_progress_text)).setText(SizeFormatter2.format(musicSize, true));
            ((TextView) findViewById(R.id.video_progress_text)).setText(SizeFormatter2.format(videoSize, true));
            ((TextView) findViewById(R.id.apk_progress_text)).setText(getString(R.string.txt_apk_card_name, apkCount));

            long totalSize = ConfirmDialogHelper.getTotalTrashSizes(this)[1];
            // The loading size figure jumps to the exact total here instead of the smoothed value.
            scannedTotalSize = totalSize;
            showProgressSize(totalSize);

            isScanDone = true;
            // When shouldShowPhotos is set, the apps loading row is marked done with the space
            // row, still as a single step.
            if (shouldShowPhotos) {
                onLoadStepDone(new Integer[] { R.id.progress_free_up_space, R.id.progress_apps });
            } else {
                onLoadStepDone(new Integer[] { R.id.progress_free_up_space });
            }

            if (scanProgressTask != null) {
                // The timer stops here, so no further result updates follow completion.
                scanProgressTask.cancel();
            }
            if (!isCancelled) {
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "ldid", 1);
            }
        }

    }

    private void onScanProgressTick() {
        // Refreshes the running total on each tick and removes the delayed poller.
        scannedTotalSize = ConfirmDialogHelper.getTrashSize(this, 2);

        if (delayedScanRunnable != null) {
            uiHandler.removeCallbacks(delayedScanRunnable);
        }
    }

    private void setScanPath(int action, String path) {
        // Shows the given path inside the formatted scan-path string.
        scanPathText.setText(getString(R.string.space_ui_scan_path, path));
    }

    /**
     * Updates figures as items arrive: APK files raise the count, and the other handled types add
     * the item's size. Thumbnails and uninstalled-app items are not counted here, but
     * sumAppTrashSize includes them at completion.
     */
    private void addTrashItem(TrashItem item) {
        switch (item.trashType) {
        case APK_FILE:
            apkCount++;
            ((TextView) findViewById(R.id.apk_progress_text)).setText(
                    getString(R.string.txt_apk_card_name, apkCount));
            break;

        case APP_TRASH_FILE:
            appTrashSize += ConfirmDialogHelper.getItemSizes(item)[1];
            ((TextView) findViewById(R.id.block_configs_progress_text)).setText(SizeFormatter2.format(appTrashSize, true));
            break;

        case VIDEO_FILE:
            videoSize += ConfirmDialogHelper.getItemSizes(item)[1];
            ((TextView) findViewById(R.id.video_progress_text)).setText(SizeFormatter2.format(videoSize, true));
            break;

        case IMAGE_FILE:
            imageSize += ConfirmDialogHelper.getItemSizes(item)[1];
            ((TextView) findViewById(R.id.pictures_progress_text)).setText(SizeFormatter2.format(imageSize, true));
            break;

        case MUSIC_FILE:
            musicSize += ConfirmDialogHelper.getItemSizes(item)[1];
            ((TextView) findViewById(R.id.music_progress_text)).setText(SizeFormatter2.format(musicSize, true));
            break;

        default:
            break;
        }
    }

    private void updateProgress(int progress, String scanPath) {
        // Clamps to PROGRESS_CAP unless uncapped, so a reported 95 is shown and stored as 80.
        if (!progressUncapped && progress > PROGRESS_CAP) {
            progress = (int) PROGRESS_CAP;
        }

        progressBar.setProgress(progress);

        scanPathText.setText(getString(R.string.space_ui_scan_path, scanPath));

        // The clamped value is stored and later read through getProgress.
        this.progress = progress;
    }

    /**
     * 垃圾文件扫描回调
     */
    private TrashScanListener trashListener;

    /**
     * 垃圾扫描状态回调
     */
    private CleanProgressListener photoListener;

    // 单个图片组扫描完成后更新界面
    @Override
    public void onGroupScanned(TrashPhotoScanManager.BitmapInfoGroup bitmapInfoGroup, short type) {
        // Only type-0 groups are counted; other types are ignored.
        switch (type) {
        case 0:
            photoScanCount += 1;
            uiHandler.post(new TrashSizeTextUpdater(this));
            return;
        }
    }

    // 图片扫描全部完成后更新界面
    @Override
    public void onScanFinished(SparseArray bitmapInfoGroups, boolean trashScan) {
        // Handles only the types this instance requested, so without type 1 in photoScanTypes the
        // similar-photo list is never updated.
        for (short photoScanType : photoScanTypes) {
            switch (photoScanType) {
            case 0:
                updateTopPhotoList((List) bitmapInfoGroups.get(photoScanType));
                break;
            case 1:
                updateSimilarPhotoList((List) bitmapInfoGroups.get(photoScanType));
                break;
            }
        }

        // Exactly one loading step ends per call, whatever types were handled.
        onLoadStepDone(new Integer[] { R.id.progress_clean_photos });
    }

    /**
     * Matches updateSimilarPhotos, but reads the given list, treats null as empty and posts
     * PhotoSizeTextUpdater instead of clearing thumbnails.
     */
    private void updateSimilarPhotoList(List groups) {
        if (groups != null && !groups.isEmpty()) {
            List firstBitmaps = new ArrayList();
            Iterator iterator = groups.iterator();
            int count = 0;
            long size = 0;
            while (iterator.hasNext()) {
                TrashPhotoScanManager.BitmapInfoGroup group = (TrashPhotoScanManager.BitmapInfoGroup) iterator.next();
                Iterator bitmapIterator = group.bitmapInfoList.iterator();
                while (bitmapIterator.hasNext()) {
                    TrashPhotoScanManager.BitmapInfo bitmap = (TrashPhotoScanManager.BitmapInfo) bitmapIterator.next();
                    size = bitmap.canSaveSize + size;
                    count++;
                    if (firstBitmaps.size() < 3) {
                        firstBitmaps.add(bitmap);
                    }
                }
            }
            similarPhotoCount = count;
            similarPhotoSize = size;
            similarPhotoGroups = firstBitmaps;
        } else {
            similarPhotoGroups = null;
        }

        uiHandler.post(new PhotoSizeTextUpdater(this));
    }

    /**
     * The count passed to the updater is the number of groups, not bitmaps. Two groups holding 3
     * and 4 bitmaps pass 2 while topPhotoCount becomes 7. With no groups, 0 is passed and the
     * totals keep their old values.
     */
    private void updateTopPhotoList(List groups) {
        int count = 0;
        if (groups != null && !groups.isEmpty()) {
            TrashPhotoScanManager.BitmapInfoGroup group = (TrashPhotoScanManager.BitmapInfoGroup) groups.get(0);
            topPhotoGroups = group.bitmapInfoList;
            count = groups.size();
            Iterator iterator = groups.iterator();
            int cnt = 0;
            long size = 0;
            while (iterator.hasNext()) {
                TrashPhotoScanManager.BitmapInfoGroup group2 = (TrashPhotoScanManager.BitmapInfoGroup) iterator.next();
                Iterator bitmapIterator = group2.bitmapInfoList.iterator();
                while (bitmapIterator.hasNext()) {
                    TrashPhotoScanManager.BitmapInfo bitmap = (TrashPhotoScanManager.BitmapInfo) bitmapIterator.next();
                    size = bitmap.size + size;
                    cnt++;
                }
            }
            topPhotoCount = cnt;
            topPhotoSize = size;
        } else {
            topPhotoGroups = null;
        }

        uiHandler.post(new SizeTextUpdater(this, count));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_done:
            finish();
            break;
            // 相似应用
        case R.id.linear_from_app_1:
            // Entries with nothing to show only display a toast and launch no screen.
            if (similarAppCount > 0) {
                openManageCard(2, 3);
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktsec", 1);
            } else {
                ToastUtil.show(this, R.string.space_ui_all_tidy, Toast.LENGTH_SHORT);
            }
            break;
            // 移动应用
        case R.id.linear_from_app_2:
            if (moveAppCount > 0) {
                openManageCard(1, 4);
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktmec", 1);
            } else {
                ToastUtil.show(this, R.string.space_ui_no_app_to_move, Toast.LENGTH_SHORT);
            }
            break;
            // 安装包
        case R.id.linear_from_app_3:
            if (apkCount > 0) {
                Intent intent = new Intent(this, ApkMgrActivity.class);
                intent.putExtra("extra.from", 101);
                // Request code 1 sends the returned figures to applyApkResult.
                ActivityLauncher.startForResult(this, intent, 1);
                hasActivityResult = true;
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktec", 1);
            } else {
                ToastUtil.show(this, R.string.game_done, Toast.LENGTH_SHORT);
            }
            break;
            // 冗余数据
        case R.id.linear_file_1:
            // Category indices passed on are 0 redundant data, 3 video, 2 pictures and 1 music.
            openFileCategory(0);
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktcdc", 1);
            break;
            // 视频
        case R.id.linear_file_2:
            openFileCategory(3);
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktcvc", 1);
            break;
            // 图片
        case R.id.linear_file_3:
            openFileCategory(2);
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktcic", 1);
            break;
            // 音乐
        case R.id.linear_file_4:
            openFileCategory(1);
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktcmc", 1);
            break;
        // 图片压缩
        case R.id.similar_photo_linear:
            Intent photoCompressIntent = new Intent(this, SpacePhotoCompressActivity.class);
            ActivityLauncher.startForResult(this, photoCompressIntent, 6);
            hasActivityResult = true;
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktcpc", 1);
            break;
        // 相似图片
        case R.id.linear_from_photo_1:
            // The tap is ignored while recent-photo thumbnails are shown.
            if (!hasPhotoThumbnails) {
                openSimilarPhotos(false);
            }
            break;
        // 相似照片 - 气泡入口，打开时继续扫描
        case R.id.photo_bubble:
            openSimilarPhotos(true);
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktspuc", 1);
            break;
            // 停止 loading
        case R.id.btn_stop:
            // Stopping sets the cancel flag first, so the counting loops and onTrashScanDone see
            // it.
            isCancelled = true;
            if (trashScanManager != null) {
                if (trashScanManager.isEnabled()) {
                    StatsReporter.getInstance(this).reportEvent("tc_ctg", "ccid", 1);
                }
                trashScanManager.reportScanTime();
            }

            // 如果正在扫描图片，停止扫描
            if (photoScanManager != null && photoScanManager.isTrashScanning()) {
                // A photo scan interrupted here sets pendingPhotoScan, which changes how the
                // top-photo row and the file-category launch behave.
                photoScanManager.requestStop();
                pendingPhotoScan = true;
            } else {
                pendingPhotoScan = false;
            }
            // The button is relabelled and disabled, and nothing in this class enables it again.
            stopButton.setText(R.string.space_ui_stopping);
            stopButton.setEnabled(false);
            break;
        default:
            break;
        }
    }

    /**
     * Request code 5 returns through the default branch of onActivityResult. Opening the screen
     * clears pendingPhotoScan.
     */
    private void openSimilarPhotos(boolean needStart) {
        Intent similarPhotoIntent = new Intent(this, SpaceSimilarPhotoActivity.class);
        if (needStart) {
            similarPhotoIntent.putExtra("extra.similar.should.scanning", true);
        }
        ActivityLauncher.startForResult(this, similarPhotoIntent, 5);
        hasActivityResult = true;
        pendingPhotoScan = false;
        StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktspc", 1);
    }

    /**
     * The fileType goes out as the card id extra: onClick passes 2 with code 3 for similar apps
     * and 1 with code 4 for app moves.
     */
    private void openManageCard(int fileType, int requestCode) {
        Intent intent = new Intent(this, SpaceManageCardActivity.class);
        intent.putExtra("space_slimming_card_id", fileType);
        ActivityLauncher.startForResult(this, intent, requestCode);
        hasActivityResult = true;
    }

    private void openFileCategory(int fileType) {
        // The selected category is cleared before launch, and the current pendingPhotoScan flag
        // travels with the intent.
        ScanHistoryUtil.setSelectedCategory(this, null);
        Intent intent = new Intent(this, FileCategoryManageActivity.class);
        intent.putExtra("extra.similar.should.scanning", pendingPhotoScan);
        intent.putExtra("selected_fragment_type", fileType);
        ActivityLauncher.startForResult(this, intent, 2);
        hasActivityResult = true;
    }

    private void startDiskWatch() {
        // Starts a new ScanWorkerThread2 with this activity on every call.
        new ScanWorkerThread2(this).start();
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        // Returns true when the body is scrolled to the top or above, letting the sticky layout
        // take the drag.
        return scrollView.getScrollY() <= 0;
    }

    @Override
    public void onHeaderHeightUpdate(int maxHeight, int dragHeight) {
        // The title switches between defaultTitle and sizeSummary according to the drag height.
        HeaderTitleHelper.updateTitle(this, headerTitleText, defaultTitle, sizeSummary, maxHeight, dragHeight);
        // Fade ratio between body height and maximum: with max 600, body 200 and drag 400 it is
        // 0.5.
        float progress = (float) (dragHeight - headerHeight) / (maxHeight - headerHeight);
        ViewAnimUtils.setFadeProgress(bodyView, progress);
        // At or below the body height the body is hidden and any running animation on it is
        // cleared.
        if (dragHeight <= headerHeight) {
            bodyView.clearAnimation();
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }
    }
}
