package com.daldato.optimizer.module.freezemgr;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ellanix.BaseActivity;
import ellanix.R;
import ellanix.RootUtils;
import ellanix.ToastUtil;

/**
 * Freeze manager: the user apps, frozen (disabled) ones marked; a tap freezes or unfreezes the
 * app as root ("pm disable" / "pm enable").
 */
public class FreezeMgrActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.supermode_freeze_title);
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(PackageManager.MATCH_DISABLED_COMPONENTS)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(getPackageName())) {
                apps.add(app);
            }
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        refresh();
    }

    private void refresh() {
        PackageManager pm = getPackageManager();
        adapter.clear();
        for (ApplicationInfo app : apps) {
            String label = String.valueOf(app.loadLabel(pm));
            adapter.add(app.enabled ? label : getString(R.string.supermode_frozen_app, label));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplicationInfo app = apps.get(position);
        String command = (app.enabled ? "pm disable " : "pm enable ") + app.packageName;
        if (RootUtils.runCommand(0, command) == 0) {
            app.enabled = !app.enabled;
            refresh();
        } else {
            ToastUtil.show(this, R.string.supermode_need_root, Toast.LENGTH_SHORT);
        }
    }
}
