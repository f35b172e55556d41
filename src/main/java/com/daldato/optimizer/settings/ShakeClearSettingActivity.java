package com.daldato.optimizer.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;
import com.daldato.optimizer.module.external.HomeMonitorService;
import com.daldato.optimizer.module.external.SetSensitivityActivity;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.PreferenceChangeListener;
import ellanix.SettingsHelper;

/**
 * Shake to clean: the on/off switch and the shake sensitivity. The home monitor service, which
 * listens for shakes, is started or stopped to match.
 */
public class ShakeClearSettingActivity extends BaseActivity implements ActionCallback, PreferenceChangeListener
{
    private DxPreference switchPreference;
    private DxPreference sensitivityPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_clear_setting_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.shake_clear_title, this);
        switchPreference = (DxPreference) findViewById(R.id.shake_clear_switch);
        sensitivityPreference = (DxPreference) findViewById(R.id.shake_clear_sensitivity);
        switchPreference.setOnPrefenceChangeListener(this);
        sensitivityPreference.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(new Intent(ShakeClearSettingActivity.this, SetSensitivityActivity.class));
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        boolean on = SettingsHelper.isShakeClearEnabled(this);
        switchPreference.setChecked(on);
        sensitivityPreference.setEnabled(on);
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue)
    {
        if (preference == switchPreference)
        {
            boolean on = Boolean.TRUE.equals(newValue);
            SettingsHelper.setShakeClearEnabled(this, on);
            sensitivityPreference.setEnabled(on);
            HomeMonitorService.updateService(getApplicationContext());
        }
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
