package com.daldato.optimizer.module.bootmgr;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ellanix.BaseActivity;
import ellanix.R;

/**
 * Boot manager: the user apps that start on boot; a tap opens the app's system settings, where it
 * can be stopped or disabled.
 */
public class BootManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final List<String> packages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.supermode_boot_title);
        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<String>();
        for (ResolveInfo info : pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packages.contains(app.packageName)
                    && !app.packageName.equals(getPackageName())) {
                packages.add(app.packageName);
                labels.add(String.valueOf(app.loadLabel(pm)));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        launchActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packages.get(position), null)));
    }
}
