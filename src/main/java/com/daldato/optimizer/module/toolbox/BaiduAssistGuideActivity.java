/*
 * Shows an install guide for an assistant app, or skips straight to the toolbox screen, depending
 * on the launch source and on the loaded app info. onCreate reads the extra.from source. It then
 * either redirects to SafeToolBoxNewActivity when the filter_assist config flag is set, or creates
 * a UI handler, shows loading and starts the background load task. The loaded RecommendAppInfo
 * arrives as message 50 in handleMessage, and handleAssistState chooses between launching the app,
 * opening the toolbox, and filling downloadInfo to show the guide. Leaving through exitGuide
 * stores a skip flag that makes shouldShowGuide return false from then on.
 */
package com.daldato.optimizer.module.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.daldato.optimizer.R;

import ellanix.ActionCallback;
import ellanix.ActivityHook;
import ellanix.BaiduAssistGuideLoadTask;
import ellanix.BaseGuideActivity;
import ellanix.ConfigUtils;
import ellanix.DownloadInfo;
import ellanix.IntentExtrasReader;
import ellanix.IntentUtil;
import ellanix.PackageHelper;
import ellanix.PackageManagerProvider;
import ellanix.RecommendAppInfo;
import ellanix.StatsReporter;
import ellanix.StoragePaths;
import ellanix.TaskExecutor;
import ellanix.ToolboxPrefs;
import ellanix.UiHandler;

public class BaiduAssistGuideActivity extends BaseGuideActivity implements ActionCallback, ActivityHook {
    private Handler handler;
    private String title;
    private String subtitle;
    /**
     * True only when extra.from is 24; it decides whether leaving returns to the toolbox screen or
     * just closes.
     */
    private boolean fromExternal = false;
    private static final String sourceTag = StoragePaths.DOWNLOAD_PATH;
    /**
     * Set once the toolbox screen has been started, so a second exit path does not start it again.
     */
    private boolean guideShown = false;
    /**
     * Stays null until message 50 delivers a non-null value; every method that reads
     * assistInfo.pkg depends on that.
     */
    private RecommendAppInfo assistInfo;
    private int fromSource;

    public static Handler getHandler(BaiduAssistGuideActivity instance) {
        return instance.handler;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 50:
                // A null payload means nothing to offer, so the guide is left through exitGuide
                // and the skip flag is stored.
                assistInfo = (RecommendAppInfo) msg.obj;
                if (assistInfo != null) {
                    handleAssistState();
                } else {
                    exitGuide();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The activity finishes in every case; the launch and its stats event happen only when a
     * launch intent exists and resolves.
     */
    private void launchTargetApp() {
        PackageManager pm = PackageManagerProvider.getPackageManager(this);
        if (pm != null) {
            Intent intent = pm.getLaunchIntentForPackage(assistInfo.pkg);
            if (intent != null && IntentUtil.isIntentAvailable(this, intent)) {
                startActivitySafely(intent);
                StatsReporter.getInstance(this).reportEvent("am", "am_ss_launch", 1);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            fromSource = IntentExtrasReader.getInt(intent, "extra.from", 0);
            // Sources other than 24, 30 and 31 leave fromExternal at false; fromSource itself is
            // kept for handleAssistState and reportGuideShown.
            if (fromSource == 24) {
                fromExternal = true;
            } else if (fromSource == 30) {
                fromExternal = false;
            } else if (fromSource == 31) {
                fromExternal = false;
            }
        }
        super.onCreate(savedInstanceState);

        // With filter_assist set, the guide is never loaded and no handler is created.
        if (ConfigUtils.readConfigFlag(this, "filter_assist", false)) {
            startActivitySafely(new Intent(this, SafeToolBoxNewActivity.class));
            finish();
        } else {
            initHandler();
        }
    }

    private void initHandler() {
        handler = new UiHandler(this);
        // Loading stays visible until handleAssistState hides it in the guide branch; the other
        // branches finish instead.
        showLoading(true);
        loadAssistInfo();
    }

    private void loadAssistInfo() {
        TaskExecutor.getInstance().executeBkg(new BaiduAssistGuideLoadTask(this));
    }

    private void openToolBoxAndFinish() {
        if (!guideShown) {
            // When opened from outside (source 24), this only finishes without opening the
            // toolbox.
            if (!fromExternal) {
                startActivitySafely(new Intent(this, SafeToolBoxNewActivity.class));
                guideShown = true;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // External launches close without storing the skip flag, while other launches go through
        // exitGuide and store it.
        if (fromExternal) {
            finish();
        } else {
            exitGuide();
        }
    }

    private void exitGuide() {
        // The toolbox is opened before the flag is written, so a later shouldShowGuide call sees
        // the flag set.
        openToolBoxAndFinish();
        ToolboxPrefs.setSkipBdag(this, true);
        finish();
    }
    
    @Override
    protected DownloadInfo createDownloadInfo() {
        DownloadInfo info = new DownloadInfo();
        info.project = "bstore";
        info.savePath = sourceTag;
        info.pkgName = "com.baidu.appsearch";
        info.appName = getString(R.string.baidu_assist_apk_name);
        info.apkUrl = "https://links.example/download/appsearch";
        info.iconUrl = "http://links.example/appsearch/icon";
        return info;
    }

    /**
     * Example: with the app installed and enabled and fromSource 31, the app is launched; with
     * fromSource 30 the toolbox opens instead. When the app is missing or disabled, the guide
     * shows only while the skip flag is unset.
     */
    private void handleAssistState() {
        if (PackageHelper.isInstalled(this, assistInfo.pkg) &&
                (PackageHelper.isEnabled(this, assistInfo.pkg))) {
            if (fromSource == 31) {
                launchTargetApp();
            } else {
                openToolBoxAndFinish();
            }
            finish();
        } else if (shouldShowGuide(this)) {
            // downloadInfo is filled before showGuide, and title and subtitle feed getTopDesc and
            // getBottomDesc.
            downloadInfo = buildAssistRequest();
            title = assistInfo.topDesc;
            subtitle = assistInfo.bottomDesc;
            
            showGuide();
            setGuideTitle(getString(R.string.ttl_dialog_assist));
            showLoading(false);
            reportGuideShown();
        } else {
            openToolBoxAndFinish();
            finish();
        }
    }

    private DownloadInfo buildAssistRequest() {
        DownloadInfo info = new DownloadInfo();
        info.project = "bstore";
        info.savePath = sourceTag;
        info.pkgName = assistInfo.pkg;
        info.appName = assistInfo.name;
        info.apkUrl = assistInfo.url;
        info.versionCode = assistInfo.versionCode;
        info.versionName = assistInfo.versionName;
        info.apkSize = assistInfo.apkSize;
        return info;
    }

    @Override
    protected int getGuideImageRes() {
        return R.drawable.guide_baidu_assist;
    }

    @Override
    protected String getTopDesc() {
        return title;
    }

    @Override
    protected String getBottomDesc() {
        return subtitle;
    }

    @Override
    protected String getGuideTitle() {
        return getString(R.string.ttl_dialog_assist);
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.txt_dialog_assist_btn_name);
    }

    @Override
    protected void openInstalledApp() {
        PackageHelper.openApp(this, assistInfo.pkg);
    }

    /**
     * Returns true until exitGuide has stored the skip flag.
     */
    public static boolean shouldShowGuide(Context context) {
        boolean installed = !ToolboxPrefs.getSkipBdag(context);
        return installed;
    }

    @Override
    public void onFinish() {
        super.onCancelled();
        // Any finish path reaching here stores the skip flag through exitGuide.
        exitGuide();
    }
    
    private void reportGuideShown() {
        // Only sources 30 and 31 report a shown guide; any other source reports nothing.
        if (fromSource == 30) {
            StatsReporter.getInstance(this).reportEvent("toolbox", "toolbox_bd_gd", 1);
        } else if (fromSource == 31) {
            StatsReporter.getInstance(this).reportEvent("am", "am_ss_guide", 1);
        }
    }
    
    @Override
    protected void reportDownloadClick() {
        // The package name itself is the event key, so downloadInfo must be set before a click is
        // reported.
        StatsReporter.getInstance(this).reportEvent("st_bda_pn", downloadInfo.pkgName, 1);
    }
}
