/*
 * Settings screen with a no-disturb switch whose state is stored in PaySecuritySettings, and an
 * action row that calls SizeFormatter.start. onCreate loads the stored value into the switch and
 * the matching summary. onPreferenceChange keeps the summary and the stored value in step and
 * reports an "rbbc" event.
 */
package com.daldato.optimizer.module.paysecurity;

import android.os.Bundle;
import android.view.View;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.PreferenceChangeListener;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.SizeFormatter;
import ellanix.PaySecuritySettings;
import ellanix.ActionBarUtils;
import ellanix.StatsReporter;

/**
 * 支付安全设置界面。
 */
public class PaySecuritySetActivity extends BaseActivity implements android.view.View.OnClickListener, PreferenceChangeListener, ActionCallback {
    private DxPreference switchPreference;
    private DxPreference actionPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ps_set);

        ActionBarUtils.setupTitleBar(this, R.id.title_bar, R.string.ps_set_title, this);

        switchPreference = (DxPreference) findViewById(R.id.ps_set_switch);

        actionPreference = (DxPreference) findViewById(R.id.ps_set_action);

        switchPreference.setOnPrefenceChangeListener(this);
        actionPreference.setOnClickListener(this);

        // The summary text must match the checked state, so both are taken from the same stored
        // setting.
        switchPreference.setChecked(PaySecuritySettings.isNoDisturbOn(this));
        if (PaySecuritySettings.isNoDisturbOn(this)) {
            switchPreference.setSummary(R.string.ps_set_no_disturb_summary_on);
        } else {
            switchPreference.setSummary(R.string.ps_set_no_disturb_summary_off);
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue) {
        if (preference == switchPreference) {
            // Assumes the switch reports a Boolean; the value is unboxed in the test below.
            Boolean value = (Boolean) newValue;

            if (value) {
                switchPreference.setSummary(R.string.ps_set_no_disturb_summary_on);
            } else {
                switchPreference.setSummary(R.string.ps_set_no_disturb_summary_off);
            }

            PaySecuritySettings.setNoDisturbOn(this, value);

            StatsReporter.getInstance(this).reportEvent("ps", "rbbc", 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by identity; only the action row is registered with this listener.
        if (v == actionPreference) {
            SizeFormatter.start(this, true);
        }
    }
}
