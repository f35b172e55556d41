package com.daldato.optimizer.module.paysecurity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.ApkInstaller;
import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.BaseActivity;
import ellanix.R;

/**
 * An installed payment app whose signature is not the official one (extra "extra.pkg"): its icon,
 * name and a warning, with an uninstall button. Closes when the app is not installed.
 */
public class FakeDetailActivity extends BaseActivity implements ActionCallback, View.OnClickListener {

    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getIntent().getStringExtra("extra.pkg");
        AppInfo app = packageName == null ? null : AppInfoManager.getInstance(this).getAppInfo(packageName);
        if (app == null) {
            finish();
            return;
        }
        setContentView(R.layout.ps_app_detail);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.ps_fake_detail_title, this);
        ((ImageView) findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
        ((TextView) findViewById(R.id.txt_app_name)).setText(app.getLabel());
        ((TextView) findViewById(R.id.ps_detail_text)).setText(R.string.ps_fake_detail_text);
        findViewById(R.id.ps_detail_uninstall).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ApkInstaller.uninstall(this, packageName, false);
        finish();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
