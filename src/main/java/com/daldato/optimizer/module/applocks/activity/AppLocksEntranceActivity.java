package com.daldato.optimizer.module.applocks.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ellanix.AppInfo;
import ellanix.AppLockManager;
import ellanix.AppLockPrefs;
import ellanix.LockedAppInfo;
import ellanix.LockedAppStore;

/**
 * The app lock screen: the launchable apps, each with a lock toggle kept in LockedAppStore.
 */
public class AppLocksEntranceActivity extends Activity implements AdapterView.OnItemClickListener {
    private List apps;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLockPrefs.setEntered(this, true);
        AppLockPrefs.setLaunched(this, true);
        AppLockManager manager = AppLockManager.getInstance(this);
        manager.reloadLockedApps();
        apps = manager.getLaunchableApps();
        Set locked = manager.getLockedPackages();
        List labels = new ArrayList();
        for (Object o : apps) {
            labels.add(((AppInfo) o).getLabel());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < apps.size(); i++) {
            listView.setItemChecked(i, locked.contains(((AppInfo) apps.get(i)).getPackageName()));
        }
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String pkg = ((AppInfo) apps.get(position)).getPackageName();
        LockedAppInfo app = LockedAppStore.getLockedApp(this, pkg);
        if (app == null) {
            app = new LockedAppInfo();
            app.setPackageName(pkg);
            app.setCreateTime(System.currentTimeMillis());
        }
        app.setLocked(listView.isItemChecked(position));
        LockedAppStore.saveLockedApp(this, app);
        AppLockManager.getInstance(this).reloadLockedApps();
        AppLockManager.startLockService(this);
    }
}
