package com.daldato.optimizer.base;

import android.content.Intent;
import android.os.Bundle;

import ellanix.BaseDownloadActivity;
import ellanix.DownloadDetailInfo;
import ellanix.IntentUtil;
import ellanix.IntentUtils;
import ellanix.PackageHelper;

/**
 * Guide page that offers one app for download (built by DownloadGuideIntents): extras "title",
 * "destop"/"desbottom" (the description), "project", "pkgName", "appName", "apkUrl", "apkSize",
 * "savePath", "banner_url", "minVersionCode", "launchIntent" (opens the installed app) and
 * "isAuto" (start the download at once).
 */
public class CommonAppDownloadGuideActivity extends BaseDownloadActivity {
    private Intent launchIntent;

    @Override
    protected DownloadDetailInfo createDetailInfo() {
        Intent intent = getIntent();
        String pkgName = IntentUtils.getStringExtra(intent, "pkgName");
        String apkUrl = IntentUtils.getStringExtra(intent, "apkUrl");
        if (pkgName == null || apkUrl == null) {
            return null;
        }
        DownloadDetailInfo info = new DownloadDetailInfo();
        info.project = IntentUtils.getStringExtra(intent, "project");
        info.pkgName = pkgName;
        info.appName = IntentUtils.getStringExtra(intent, "appName");
        info.apkUrl = apkUrl;
        info.apkSize = intent.getLongExtra("apkSize", 0L);
        info.versionCode = intent.getIntExtra("minVersionCode", 0);
        info.savePath = IntentUtils.getStringExtra(intent, "savePath");
        info.bannerUrl = IntentUtils.getStringExtra(intent, "banner_url");
        String top = IntentUtils.getStringExtra(intent, "destop");
        String bottom = IntentUtils.getStringExtra(intent, "desbottom");
        info.appDesc = top == null ? bottom : bottom == null ? top : top + "\n" + bottom;
        launchIntent = (Intent) intent.getParcelableExtra("launchIntent");
        return info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (detailInfo == null) {
            finish();
            return;
        }
        String title = IntentUtils.getStringExtra(getIntent(), "title");
        if (title != null) {
            setTitle(title);
        }
        if (getIntent().getBooleanExtra("isAuto", false) && downloadState != 1 && downloadState != 2
                && !PackageHelper.isInstalled(this, detailInfo.pkgName)) {
            startDownload();
        }
    }

    /**
     * Opens the app through the guide's launch intent when it resolves, else its launcher screen.
     */
    @Override
    protected void openApp() {
        if (launchIntent != null && IntentUtil.isIntentAvailable(this, launchIntent)) {
            startActivity(launchIntent);
        } else {
            super.openApp();
        }
    }
}
