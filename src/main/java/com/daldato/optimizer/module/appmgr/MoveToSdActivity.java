package com.daldato.optimizer.module.appmgr;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.util.ArrayList;
import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;

/**
 * Move to SD card: the installed user apps that allow external storage and still sit on the
 * internal one; tapping one opens its system page, where Android moves it.
 */
public class MoveToSdActivity extends BaseActivity implements ActionCallback, AdapterView.OnItemClickListener {
    private final List<String> packages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appmgr_list_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.move_to_sd_title, this);
        List<String> rows = new ArrayList<String>();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0
                    || info.installLocation == PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY
                    || info.installLocation == -1) {
                continue;
            }
            packages.add(info.packageName);
            rows.add(String.valueOf(app.loadLabel(getPackageManager())));
        }
        ((TextView) findViewById(R.id.summary)).setText(getString(R.string.move_to_sd_summary, packages.size()));
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packages.get(position), null)));
    }

    public void onFinish() {
        finish();
    }
}
