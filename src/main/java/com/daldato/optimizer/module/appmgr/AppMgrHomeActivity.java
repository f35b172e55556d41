/*
 * Shows the app-manager home screen: it picks a layout by a config flag, shows storage use and an
 * app count, and turns clicks on its tiles into launches of the uninstall, update, move-to-SD,
 * APK, search or external app-store screens, each followed by a stats event. Counts and badge
 * numbers arrive as Message objects in handleMessage under codes 101, 102 and 105. A receiver for
 * the count-changed action is registered in onCreate and unregistered in onDestroy. onStart runs a
 * count task, and onResume refreshes the new-item flag and queues a refresh task 200 ms later.
 */
package com.daldato.optimizer.module.appmgr;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.common.ui.view.HomeItemView;
import com.daldato.optimizer.R;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;
import com.daldato.optimizer.module.appmanager.ui.activity.AppsUninstallerActivity;
import com.daldato.optimizer.module.appmanager.ui.activity.AppsUpdateActivity;
import com.daldato.optimizer.module.toolbox.BaiduAssistGuideActivity;
import com.daldato.optimizer.module.toolbox.SafeToolBoxNewActivity;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.AppMgrPrefs;
import ellanix.CountChangedReceiver;
import ellanix.CountAndLaunchTask;
import ellanix.RefreshAllTask;
import ellanix.FileSizeFormatter;
import ellanix.LaunchInfo;
import ellanix.CommonUtils;
import ellanix.TaskExecutor;
import ellanix.FeatureStats;
import ellanix.BackgroundHandler;
import ellanix.DownloadGuideIntents;
import ellanix.ConfigUtils;
import ellanix.IntentUtil;
import ellanix.StorageUtil;
import ellanix.BroadcastHelper;
import ellanix.IntentUtils;
import ellanix.StatsReporter;

public class AppMgrHomeActivity extends BaseActivity implements View.OnClickListener, ActionCallback, ActivityHook {

    private DxTitleBar titleBar;

    /**
     * Created with this activity, and only takes effect once onCreate registers it for the
     * count-changed action.
     */
    private BroadcastReceiver countReceiver = new CountChangedReceiver(this);

    /**
     * Starts true, is set true again in onResume and false in onPause, so it tells whether the
     * screen is between those two calls; badge calls in handleMessage receive it.
     */
    private boolean visible = true;

    private TextView countText;
    private TextView sizeText;
    private LinearLayout searchLayout;
    private LinearLayout myAppsLayout;
    private RatingInfoBar storageBar;
    /**
     * Read from the "Mi" config flag at the start of initView, before the layout is chosen;
     * initItems reads it later to decide item visibility.
     */
    private boolean miMode;

    private HomeItemView uninstallItem;
    private HomeItemView updateItem;
    private HomeItemView assistItem;
    private HomeItemView moveToSdItem;
    private HomeItemView apkItem;
    private HomeItemView uninstallerItem;
    private HomeItemView baiduItem;
    private HomeItemView baiduGlItem;

    /**
     * Set in initView before initItems runs; both initItems and the two external app-store
     * branches of onClick depend on it, so that order must be kept.
     */
    private boolean baiduSupported;
    private boolean filterAssist;

    /**
     * Only written, through setLoader, in the code shown here.
     */
    private LaunchInfo pendingLoader;

    /**
     * Built around this activity; the static accessor below returns this instance.
     */
    private Handler handler = new UiHandler(this);

    public static Handler getHandler(AppMgrHomeActivity activity) {
        return activity.handler;
    }

    /**
     * Stores the loader and returns the same object, so a caller can assign and use it in one
     * expression.
     */
    public static LaunchInfo setLoader(AppMgrHomeActivity activity, LaunchInfo loader) {
        activity.pendingLoader = loader;
        return loader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after finish() has begun are dropped, so views are not updated on a
        // closing screen.
        if (isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 101: {
                // A positive count shows it as a badge, zero hides the badge, and a negative arg1
                // leaves the badge as it is.
                if (msg.arg1 > 0) {
                    updateItem.showBadge(String.valueOf(msg.arg1), null, false, visible);
                } else if (msg.arg1 == 0) {
                    updateItem.hideBadge();
                }
                break;
            }
            case 102: {
                // Unlike code 101, this only shows a badge and never hides one, so a count that
                // falls to zero leaves the old badge in place.
                if (msg.arg1 > 0) {
                    moveToSdItem.showBadge(String.valueOf(msg.arg1), null, false, visible);
                }
                break;
            }
            case 105: {
                int count = msg.arg1;
                // Appending an empty string turns the int into text; for example, arg1 = 37 shows
                // "37".
                countText.setText(count + "");
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        updateBadge();
        postDelayedUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();

        TaskExecutor.getInstance().executeUi(new CountAndLaunchTask(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the first-launch preference on the first visit, so later visits see it as false.
        if (AppMgrPrefs.isFirstLaunched(this)) {
            AppMgrPrefs.setFirstLaunched(this, false);
        }

        // The extra defaults to -1 when it is missing, so only callers that pass 2, 4 or 5 trigger
        // the start report.
        int from = IntentUtils.getIntExtra(getIntent(), "extra.from", -1);
        if (from == 2 || from == 4 || from == 5) {
            StatsReporter.getInstance(this).reportStart(2);
        }

        // The layout and views must exist before the receiver is registered, because a
        // count-changed broadcast may update them.
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldato.optimizer.appmanager.action.COUNT_CHANGED");
        BroadcastHelper.registerInternalReceiver(this, countReceiver, filter);

        StatsReporter.getInstance(this).reportEvent("am", "am_home", Integer.valueOf(1));
    }

    private void initView() {
        // Chooses between the two layouts; the ids looked up below must exist in both.
        miMode = ConfigUtils.readConfigFlag(this, "Mi", false);
        if (miMode) {
            setContentView(R.layout.apps_manager_home_mi);
        } else {
            setContentView(R.layout.apps_manager_home);
        }

        titleBar = (DxTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackListener((ActionCallback) this);
        titleBar.setTitleText(R.string.home_apps);

        countText = (TextView) findViewById(R.id.app_count);
        countText.setOnClickListener(this);
        sizeText = (TextView) findViewById(R.id.storage_text);
        sizeText.setOnClickListener(this);

        long total = StorageUtil.getTotalSize();
        long free = StorageUtil.getFreeSize();
        // Used space is total minus free; for example, 16 GB total and 6 GB free gives 10 GB used,
        // and the bar is then drawn at 10 of 16.
        long use = total - free;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screens wider than 480 pixels get the "used of total" string, while 480 or narrower show
        // only the used size.
        if (dm.widthPixels > 480) {
            sizeText.setText(String.format(getResources().getString(R.string.storage_info), FileSizeFormatter.formatSize(use, true),
                    FileSizeFormatter.formatSize(total, true)));
        } else {
            sizeText.setText(FileSizeFormatter.formatSize(use, true));
        }
        sizeText.setOnClickListener(this);

        storageBar = (RatingInfoBar) findViewById(R.id.storage_bar);
        storageBar.setMaxValue(total);
        storageBar.setValue(use, R.drawable.apps_bar_bg_red, R.drawable.apps_bar_bg_gray);

        myAppsLayout = (LinearLayout) findViewById(R.id.my_apps_layout);
        myAppsLayout.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        boolean assistFiltered = ConfigUtils.readConfigFlag(this, "filter_assist", false);
        // Hides the search row under either config flag, but the unconditional hide at the end of
        // this method hides it in every case.
        if (miMode || assistFiltered) {
            searchLayout.setVisibility(View.GONE);
        }

        baiduSupported = CommonUtils.isBaiduSupported(this);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/linotype_thin.ttf");
        countText.setTypeface(font);

        // Must run after miMode and baiduSupported are set above, because initItems reads both.
        initItems();

        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(countReceiver);
        FeatureStats.onFeatureExit(this, "dxu_apps");
    }

    private void updateBadge() {
        // Only ever turns the flag on; it is turned off in onClick when the uninstall item or the
        // storage text is tapped.
        if (AppMgrPrefs.hasNewProblemApps(this) || AppMgrPrefs.hasNewPreinstallApps(this)) {
            uninstallItem.showNewFlag(true);
        }
    }

    private void initItems() {
        View.OnClickListener listener = this;

        uninstallItem = (HomeItemView) findViewById(R.id.uninstall);
        uninstallItem.setOnClickListener(listener);

        updateItem = (HomeItemView) findViewById(R.id.update);
        updateItem.setOnClickListener(listener);

        moveToSdItem = (HomeItemView) findViewById(R.id.movetosd);
        moveToSdItem.setOnClickListener(listener);

        apkItem = (HomeItemView) findViewById(R.id.apk_manager);
        apkItem.setOnClickListener(listener);

        assistItem = (HomeItemView) findViewById(R.id.assist);
        assistItem.setOnClickListener(listener);

        uninstallerItem = (HomeItemView) findViewById(R.id.uninstaller);
        uninstallerItem.setOnClickListener(listener);

        filterAssist = ConfigUtils.readConfigFlag(this, "filter_assist", false);

        baiduItem = (HomeItemView) findViewById(R.id.baidu);
        baiduGlItem = (HomeItemView) findViewById(R.id.baidu_gl);
        // When the external app store is filtered, in "Mi" mode or unsupported, no click listeners
        // are attached, so taps on those two items do nothing.
        if (filterAssist || miMode || !baiduSupported) {
            findViewById(R.id.baidu_gl_divider).setVisibility(View.INVISIBLE);
        } else {
            baiduItem.setOnClickListener(listener);
            baiduGlItem.setOnClickListener(listener);
        }

        // moveToSdItem
        if (!miMode) {
            moveToSdItem.setVisibility(View.VISIBLE);
        } else {
            assistItem.setVisibility(View.INVISIBLE);
            updateItem.setVisibility(View.INVISIBLE);
        }

        // Runs after the branch above, so update, assist, uninstaller and both app-store items end
        // up GONE whatever the mode; uninstall, move-to-SD and APK manager stay shown.
        updateItem.setVisibility(View.GONE);
        assistItem.setVisibility(View.GONE);
        uninstallerItem.setVisibility(View.GONE);
        baiduItem.setVisibility(View.GONE);
        baiduGlItem.setVisibility(View.GONE);

    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 1. Search
        if (id == R.id.search_layout) {
            launchActivity(new Intent(this, AppsSearchActivity.class));
            StatsReporter.getInstance(this).reportEvent("am", "as_es", Integer.valueOf(1));
        }
        // 2. Update
        else if (id == R.id.update) {
            openUpdates();
        }
        // 3. Uninstall
        else if (id == R.id.uninstall || id == R.id.storage_text) {
            uninstallItem.showNewFlag(false);
            launchActivity(new Intent(this, AppsUninstallerActivity.class));
            StatsReporter.getInstance(this).reportEvent("am", "un", Integer.valueOf(1));
        }
        // 4. Move to SD
        else if (id == R.id.movetosd) {
            launchActivity(new Intent(this, MoveToSdActivity.class));
            StatsReporter.getInstance(this).reportEvent("am", "mv", Integer.valueOf(1));
        }
        // 5. APK Manager
        else if (id == R.id.apk_manager) {
            launchActivity(new Intent(this, ApkMgrActivity.class));
            StatsReporter.getInstance(this).reportEvent("am", "apk", Integer.valueOf(1));
        }
        // 6. Baidu AppSearch
        else if (id == R.id.baidu) {
            AppInfo app = AppInfoManager.getInstance(this).getAppInfo("com.baidu.appsearch");
            // A direct launch needs support enabled, the package installed and a version code at
            // least the threshold; otherwise, or if no activity resolves the intent, the fallback
            // store intent opens and "appr" is logged instead of "appr_ba".
            if (baiduSupported && app != null && app.getVersionCode() >= 16783385) {
                Intent intent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
                intent.putExtra("id", "com.baidu.mobilesecurity.intl");
                intent.putExtra("backop", "0");
                intent.putExtra("func", "4");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                if (IntentUtil.isIntentAvailable(this, intent)) {
                    startActivity(intent);
                    StatsReporter.getInstance(this).reportEvent("am", "appr_ba", Integer.valueOf(1));
                } else {
                    launchBaiduAppStore(true);
                }
            } else {
                launchBaiduAppStore(true);
            }

        }
        // 7. Mobile Assistant
        else if (id == R.id.assist) {
            // Reads the flag again at click time instead of using the filterAssist field, so a
            // config change after initItems is respected.
            if (ConfigUtils.readConfigFlag(this, "filter_assist", false)) {
                launchActivity(new Intent(this, SafeToolBoxNewActivity.class));
            } else {
                Intent intent = new Intent(this, BaiduAssistGuideActivity.class);
                intent.putExtra("extra.from", 31);
                launchActivity(intent);
            }
            StatsReporter.getInstance(this).reportEvent("am", "appd", Integer.valueOf(1));
        }
        // 8. Baidu AppStore
        else if (id == R.id.baidu_gl) {
            AppInfo app = AppInfoManager.getInstance(this).getAppInfo("com.baidu.appsearch");

            // Unlike the branch above, this one has no minimum version, and "actionvalue" is added
            // only above a separate threshold; failure falls back with isSearch false, which logs
            // "am_gl".
            if (baiduSupported && app != null) {
                Intent intent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
                intent.putExtra("id", "com.baidu.mobilesecurity.intl");
                intent.putExtra("func", "1");
                intent.putExtra("backop", "0");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                if (app.getVersionCode() > 16785184) {
                    intent.putExtra("actionvalue", "discovery");
                }

                if (IntentUtil.isIntentAvailable(this, intent)) {
                    startActivity(intent);
                    StatsReporter.getInstance(this).reportEvent("am", "am_gl_ba", Integer.valueOf(1));
                } else {
                    launchBaiduAppStore(false);
                }
            } else {
                launchBaiduAppStore(false);
            }
        }
        // Uninstaller, opened on its second tab
        else if (id == R.id.uninstaller) {
            Intent intent = new Intent(this, AppsUninstallerActivity.class);
            // Tab index 1 is the uninstaller's second tab, so this opens it on a different page
            // than the uninstall item does.
            intent.putExtra("tab", 1);
            launchActivity(intent);
            StatsReporter.getInstance(this).reportEvent("am", "am_su", Integer.valueOf(1));
        }
        // My apk mgr
        else if (id == R.id.my_apps_layout || id == R.id.app_count) {
            launchActivity(new Intent(this, MyNewApkMgrActivity.class));
            StatsReporter.getInstance(this).reportEvent("am", "my_apps", Integer.valueOf(1));
        }
    }

    private void openUpdates() {
        launchActivity(new Intent(this, AppsUpdateActivity.class));

        StatsReporter.getInstance(this).reportEvent("am", "up", Integer.valueOf(1));
    }

    /**
     * The flag picks both the intent factory and the stats event name: true gives the app-search
     * intent and "appr", and false gives the discovery intent and "am_gl".
     */
    private void launchBaiduAppStore(boolean isSearch) {
        Intent intent;
        if (isSearch) {
            intent = DownloadGuideIntents.createAppSearchLaunchIntent(AppMgrHomeActivity.this);
            launchActivity(intent);
        } else {
            intent = DownloadGuideIntents.createDiscoveryIntent(AppMgrHomeActivity.this);
            launchActivity(intent);
        }

        if (isSearch) {
            StatsReporter.getInstance(this).reportEvent("am", "appr", Integer.valueOf(1));
        } else {
            StatsReporter.getInstance(this).reportEvent("am", "am_gl", Integer.valueOf(1));
        }
    }

    private void postDelayedUpdate() {
        // Update delay: 200 ms
        BackgroundHandler.postDelayed(new RefreshAllTask(this), 200L);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Badge calls made while paused receive false through the visible field.
        visible = false;
    }
}
