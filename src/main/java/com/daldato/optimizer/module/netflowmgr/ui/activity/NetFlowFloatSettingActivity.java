/*
 * Settings screen for the floating window with two switches, one for pinning it and one for
 * showing it only on the home screen, both read from and written to the FloatWindowSettings
 * instance. onCreate binds the switches, loads their states and registers a receiver for the
 * lock-change broadcast. onDestroy unregisters it, so the receiver lives for the whole activity,
 * not only while it is visible.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.ActionCallback;
import ellanix.ActionBarUtils;
import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.FloatWindowSettings;
import ellanix.NetFlowFloatLockReceiver;
import ellanix.PreferenceChangeListener;

public class NetFlowFloatSettingActivity extends BaseActivity implements PreferenceChangeListener,
        ActionCallback {
    private FloatWindowSettings mFloatConfig;

    private DxPreference mFloatLock;

    private DxPreference mFloatShow;

    /**
     * Static accessors expose the settings instance and the lock switch to code outside the class.
     */
    public static FloatWindowSettings getFloatConfig(NetFlowFloatSettingActivity activity) {
        return activity.mFloatConfig;
    }

    public static DxPreference getLockPref(NetFlowFloatSettingActivity activity) {
        return activity.mFloatLock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_float_window);
        mFloatConfig = FloatWindowSettings.getInstance(this);
        bindViews();
        refreshStates();

        BroadcastHelper.registerInternalReceiver(this, mLockChanged, new IntentFilter(
                "com.daldato.optimizer.action.NET_FLOAT_WINDOW_LOCK_CHANGER"));
    }

    private void bindViews() {
        ActionBarUtils.setupActionBar(this, R.id.titlebar,
                R.string.board_title_float_window, this);
        mFloatLock = (DxPreference)findViewById(R.id.float_lock_switch);
        mFloatShow = (DxPreference)findViewById(R.id.tile_switch_second);
        mFloatLock.setOnPrefenceChangeListener(this);
        mFloatShow.setOnPrefenceChangeListener(this);
    }

    private void refreshStates() {
        mFloatLock.setChecked(mFloatConfig.isFloatWindowPinned());
        mFloatShow.setChecked(mFloatConfig.isOnlyOnHome());
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Built when the activity object is constructed, so it exists before onCreate registers it.
     */
    private BroadcastReceiver mLockChanged = new NetFlowFloatLockReceiver(this);

    @Override
    public void onPreferenceChange(DxPreference pref, Object value) {
        // Each change is stored immediately; the cast requires a Boolean value.
        boolean isSet = (Boolean)value;
        if (pref == mFloatLock) {
            mFloatConfig.setFloatWindowPinned(isSet, true);
        } else if (pref == mFloatShow) {
            mFloatConfig.setOnlyOnHome(isSet);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mLockChanged);
    }
}
