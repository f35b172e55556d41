/*
 * Shows two switches: a master guess-you switch and a recommend switch that depends on it, both
 * stored through SettingsHelper. onCreate inflates the layout, initViews wires this activity as
 * listener, and bindPreferenceStates then links the dependence and loads the stored checked
 * states. onPreferenceChange saves each toggle, telling RecommendSwitchHelper about master changes
 * and switching on the home background when recommendations are turned on.
 */
package com.daldato.optimizer.settings;

import android.os.Bundle;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.PreferenceChangeListener;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.RecommendSwitchHelper;
import ellanix.FloatingPrefs;
import ellanix.SettingsHelper;
import ellanix.ActionBarUtils;

public class GuessYouSettingActivity extends BaseActivity implements PreferenceChangeListener,
        ActionCallback {

    private DxPreference guessYouPref;
    private DxPreference recommendPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_you_like_setting);
        initViews();
        // Runs after initViews because it needs both preference fields already looked up.
        bindPreferenceStates();
    }

    private void initViews() {
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.settings_guess_you_title, this);

        guessYouPref = (DxPreference) findViewById(R.id.global_setting_guess_you_preference);
        recommendPref = (DxPreference) findViewById(R.id.global_setting_recommend_preference);
        recommendPref.setOnPrefenceChangeListener(this);
        guessYouPref.setOnPrefenceChangeListener(this);
    }

    private void bindPreferenceStates() {
        // 推荐开关依赖主开关
        recommendPref.setDependence(guessYouPref);
        // The dependence is linked before the stored values are applied.
        guessYouPref.setChecked(SettingsHelper.isGuessYouEnabled(this));
        recommendPref.setChecked(SettingsHelper.isRecommendEnabled(this));
    }

    @Override
    public void onFinish() {
        // setupTitleBar received this activity as its ActionCallback, so this closes the screen.
        finish();
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue) {
        if (preference == guessYouPref) {
            boolean isChecked = (Boolean) newValue;
            SettingsHelper.setGuessYouEnabled(this, isChecked);
            if (isChecked) {
                // RecommendSwitchHelper gets 1 when the master switch turns on and 2 when it turns
                // off, after the new value is stored.
                RecommendSwitchHelper.onSwitchChanged(getApplicationContext(), 1);
            } else {
                RecommendSwitchHelper.onSwitchChanged(getApplicationContext(), 2);
            }

        } else if (preference == recommendPref) {
            SettingsHelper.setRecommendEnabled(this, (boolean) ((Boolean) newValue));

            // Turning recommendations on also turns on the home background if it is off; turning
            // them off leaves the home background as it is.
            if ((Boolean) newValue && !FloatingPrefs.isHomeBackgroundEnabled(this)) {
                // 开启推荐且首页背景开关未开启时, 同时将其开启
                FloatingPrefs.setHomeBackgroundEnabled(this, true);
            }
        }
    }

}
