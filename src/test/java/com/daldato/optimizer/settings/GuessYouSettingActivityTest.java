package com.daldato.optimizer.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.FloatingPrefs;
import ellanix.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Guess you like" settings: two switches kept in SettingsHelper, the second hanging on the first. */
@RunWith(RobolectricTestRunner.class)
public class GuessYouSettingActivityTest {

    @Test
    public void switchingGuessYouOffStoresItAndDisablesRecommend() {
        GuessYouSettingActivity activity = Robolectric.buildActivity(GuessYouSettingActivity.class).setup().get();
        DxPreference guessYou = (DxPreference) activity.findViewById(R.id.global_setting_guess_you_preference);
        DxPreference recommend = (DxPreference) activity.findViewById(R.id.global_setting_recommend_preference);
        assertTrue(guessYou.isChecked());
        assertTrue(recommend.isEnabled());

        guessYou.performClick();

        assertFalse(SettingsHelper.isGuessYouEnabled(activity));
        assertFalse(recommend.isEnabled());
    }

    @Test
    public void recommendOffLeavesHomeBackgroundOff() {
        GuessYouSettingActivity activity = Robolectric.buildActivity(GuessYouSettingActivity.class).setup().get();
        DxPreference recommend = (DxPreference) activity.findViewById(R.id.global_setting_recommend_preference);
        assertTrue(recommend.isChecked());
        assertFalse(FloatingPrefs.isHomeBackgroundEnabled(activity));

        recommend.performClick();

        assertFalse(SettingsHelper.isRecommendEnabled(activity));
        assertFalse(FloatingPrefs.isHomeBackgroundEnabled(activity));
    }

    @Test
    public void recommendOnAlsoTurnsOnHomeBackground() {
        GuessYouSettingActivity activity = Robolectric.buildActivity(GuessYouSettingActivity.class).setup().get();
        SettingsHelper.setRecommendEnabled(activity, false);
        DxPreference recommend = (DxPreference) activity.findViewById(R.id.global_setting_recommend_preference);
        recommend.setChecked(false);
        assertFalse(FloatingPrefs.isHomeBackgroundEnabled(activity));

        recommend.performClick();

        assertTrue(SettingsHelper.isRecommendEnabled(activity));
        assertTrue(FloatingPrefs.isHomeBackgroundEnabled(activity));
    }
}
