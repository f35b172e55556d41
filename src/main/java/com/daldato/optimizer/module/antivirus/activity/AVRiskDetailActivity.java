package com.daldato.optimizer.module.antivirus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.AntivirusManagerClient;
import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.BaseActivity;
import ellanix.PackageEntry;
import ellanix.R;

/**
 * One risky installed app from the antivirus results (extras "package_name", "risk_type",
 * "av_launch_type"): icon, name, the stored finding, and an uninstall button. Closes when the app
 * is not installed.
 */
public class AVRiskDetailActivity extends BaseActivity implements ActionCallback, View.OnClickListener {

    private PackageEntry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("package_name");
        AppInfo app = packageName == null ? null : AppInfoManager.getInstance(this).getAppInfo(packageName);
        if (app == null) {
            finish();
            return;
        }
        entry = AntivirusManagerClient.getInstance(this).getResult(96, packageName, false);
        if (entry == null) {
            entry = new PackageEntry();
            entry.isPackage = true;
            entry.packageName = packageName;
            entry.riskType = getIntent().getIntExtra("risk_type", 0);
        }
        setContentView(R.layout.ps_app_detail);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.ps_risk_detail_title, this);
        ((ImageView) findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
        ((TextView) findViewById(R.id.txt_app_name)).setText(app.getLabel());
        ((TextView) findViewById(R.id.ps_detail_text)).setText(entry.scanInfo != null ? entry.scanInfo
                : getString(R.string.ps_risk_detail_text));
        findViewById(R.id.ps_detail_uninstall).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AntivirusManagerClient.getInstance(this).uninstallApp(entry);
        finish();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
