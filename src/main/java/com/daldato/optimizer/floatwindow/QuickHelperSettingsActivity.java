package com.daldato.optimizer.floatwindow;

import android.os.Bundle;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.PreferenceChangeListener;
import ellanix.QuickHelperCancelListener;
import ellanix.QuickHelperSwitchOffListener;
import ellanix.QuickHelperSwitchOnListener;
import ellanix.SettingsHelper;

/**
 * Settings of the quick helper float window: one switch. Turning it off asks first; keeping it
 * on (or cancelling) re-checks the switch.
 */
public class QuickHelperSettingsActivity extends BaseActivity implements ActionCallback, PreferenceChangeListener
{
    private DxPreference switchPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_helper_settings_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.quick_helper_settings_title, this);
        switchPreference = (DxPreference) findViewById(R.id.quick_helper_float_switch);
        switchPreference.setOnPrefenceChangeListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        boolean on = SettingsHelper.isFloatShowEnabled(this);
        switchPreference.setChecked(on);
        switchPreference.setSummary(on ? R.string.quick_helper_summary_on : R.string.quick_helper_summary_off);
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue)
    {
        if (preference != switchPreference)
        {
            return;
        }
        if (Boolean.TRUE.equals(newValue))
        {
            SettingsHelper.setFloatShowEnabled(this, true);
            switchPreference.setSummary(R.string.quick_helper_summary_on);
        }
        else
        {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setTitle(R.string.quick_helper_settings_title);
            dialog.setMessage(R.string.quick_helper_off_confirm);
            dialog.setPositiveButton(R.string.quick_helper_turn_off, new QuickHelperSwitchOffListener(this));
            dialog.setNegativeButton(R.string.quick_helper_keep_on, new QuickHelperSwitchOnListener(this));
            dialog.setOnCancelListener(new QuickHelperCancelListener(this));
            dialog.show();
        }
    }

    public static DxPreference getSwitchPreference(QuickHelperSettingsActivity activity)
    {
        return activity.switchPreference;
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
