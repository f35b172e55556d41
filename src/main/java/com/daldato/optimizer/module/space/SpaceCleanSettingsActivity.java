/*
 * Shows the disk-clean scan settings screen as five toggle rows, each mirroring a flag that
 * ScanHistoryUtil reads and writes. onCreate looks up the rows once and makes this activity their
 * change listener. Every onResume reloads their checked states from ScanHistoryUtil, so the screen
 * shows the stored values each time it returns. Each toggle writes its new value straight back.
 * Turning auto clean on greys out the notify row, and the reload applies the same rule.
 */
package com.daldato.optimizer.module.space;

import android.os.Bundle;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.PreferenceChangeListener;
import ellanix.ScanHistoryUtil;

/**
 * 磁盘清理，扫描设置界面
 *
 */
public class SpaceCleanSettingsActivity extends BaseActivity implements PreferenceChangeListener, ActionCallback {

    /**
     * onPreferenceChange tells these rows apart by reference, so each field must hold a distinct
     * view bound in initPreferences.
     */
    private DxPreference notifyPreference;
    private DxPreference autoCleanPreference;
    private DxPreference imageCleanPreference;
    private DxPreference videoCleanPreference;
    private DxPreference apkCleanPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_space_clean_settings);

        initPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPreferenceStates();
    }

    private void initPreferences() {
        // 2131492875 is the title bar view id
        ActionBarUtils.initTitleBar(this, R.id.titlebar,
                R.string.space_clean_settings_activity_title, this);

        // The casts assume the layout has DxPreference views under these ids; a missing id leaves
        // a null field that fails at the listener calls below.
        notifyPreference = (DxPreference) findViewById(R.id.setting_space_clean_notify);
        autoCleanPreference = (DxPreference) findViewById(R.id.setting_space_clean_auto_clean);
        imageCleanPreference = (DxPreference) findViewById(R.id.setting_image_clean);
        videoCleanPreference = (DxPreference) findViewById(R.id.setting_video_clean);
        apkCleanPreference = (DxPreference) findViewById(R.id.setting_apk_clean);

        notifyPreference.setOnPrefenceChangeListener(this);
        autoCleanPreference.setOnPrefenceChangeListener(this);
        imageCleanPreference.setOnPrefenceChangeListener(this);
        videoCleanPreference.setOnPrefenceChangeListener(this);
        apkCleanPreference.setOnPrefenceChangeListener(this);
    }

    /**
     * Reads every flag fresh instead of caching it, so the rows match the stored values after each
     * resume.
     */
    private void refreshPreferenceStates() {
        boolean autoRubbishClean = ScanHistoryUtil.isAutoCleanEnabled(SpaceCleanSettingsActivity.this);
        autoCleanPreference.setChecked(autoRubbishClean);

        boolean cleanNotifyCheck = ScanHistoryUtil
                .isCleanNotifyEnabled(SpaceCleanSettingsActivity.this);
        notifyPreference.setChecked(cleanNotifyCheck);
        // Notify can only be edited while auto clean is off; with auto clean true the notify row
        // is disabled but still shows its stored checked value.
        notifyPreference.setEnabled(!autoRubbishClean);

        boolean cleanImageFile = ScanHistoryUtil.isImageCleanEnabled(SpaceCleanSettingsActivity.this);
        imageCleanPreference.setChecked(cleanImageFile);
        boolean cleanVideoFile = ScanHistoryUtil.isVideoCleanEnabled(SpaceCleanSettingsActivity.this);
        videoCleanPreference.setChecked(cleanVideoFile);
        boolean cleanApkFile = ScanHistoryUtil.isApkCleanEnabled(SpaceCleanSettingsActivity.this);
        apkCleanPreference.setChecked(cleanApkFile);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue) {
        // Every row is assumed to report a Boolean; any other value type would throw a
        // ClassCastException here.
        boolean checkStatus = (Boolean) newValue;
        if (preference == notifyPreference) {
            ScanHistoryUtil.setCleanNotifyEnabled(SpaceCleanSettingsActivity.this, checkStatus);
        } else if (preference == autoCleanPreference) {
            ScanHistoryUtil.setAutoCleanEnabled(SpaceCleanSettingsActivity.this, checkStatus);

            // Applies the same enable rule as refreshPreferenceStates right away, without waiting
            // for the next resume.
            notifyPreference.setEnabled(!checkStatus);
        } else if (preference == imageCleanPreference) {
            ScanHistoryUtil.setImageCleanEnabled(SpaceCleanSettingsActivity.this, checkStatus);
        } else if (preference == videoCleanPreference) {
            ScanHistoryUtil.setVideoCleanEnabled(SpaceCleanSettingsActivity.this, checkStatus);
        } else if (preference == apkCleanPreference) {
            ScanHistoryUtil.setApkCleanEnabled(SpaceCleanSettingsActivity.this, checkStatus);
        }
    }
}
