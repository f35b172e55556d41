package com.daldato.optimizer.module.appmgr;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.daldato.optimizer.R;

import ellanix.AppManageFragment;
import ellanix.BaseActivity;

/**
 * My apps: the installed apps list (AppManageFragment) on a screen of its own.
 */
public class MyNewApkMgrActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        setTitle(R.string.my_apps_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AppManageFragment()).commit();
        }
    }
}
