package com.daldato.optimizer.module.appmanager.ui.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.ApkInstaller;
import ellanix.BaseActivity;
import ellanix.PackageHelper;
import ellanix.StoragePaths;

/**
 * Updates: the downloaded APKs that are newer versions of installed apps (the ones
 * AppsUpdateChecker counts); tapping one installs it.
 */
public class AppsUpdateActivity extends BaseActivity implements ActionCallback, AdapterView.OnItemClickListener {
    private final List<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appmgr_list_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.apps_update_title, this);
        List<String> rows = new ArrayList<String>();
        File[] files = new File(StoragePaths.apkDownloadDir).listFiles();
        if (files != null) {
            for (File file : files) {
                PackageInfo archive = file.getName().endsWith(".apk")
                        ? PackageHelper.getArchiveInfo(this, file.getPath(), 0) : null;
                if (archive == null) {
                    continue;
                }
                int installed = PackageHelper.getVersionCode(this, archive.packageName, -1);
                if (installed != -1 && installed < archive.versionCode) {
                    paths.add(file.getPath());
                    rows.add(PackageHelper.getAppName(this, archive.packageName) + "  " + archive.versionName);
                }
            }
        }
        ((TextView) findViewById(R.id.summary)).setText(getString(R.string.apps_update_summary, paths.size()));
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApkInstaller.install(this, paths.get(position));
    }

    public void onFinish() {
        finish();
    }
}
