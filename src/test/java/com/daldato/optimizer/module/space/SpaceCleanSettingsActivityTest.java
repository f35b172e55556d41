package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.ScanHistoryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpaceCleanSettingsActivityTest {

    @Test
    public void autoCleanToggleIsStoredAndGreysOutNotify() {
        SpaceCleanSettingsActivity activity = Robolectric.buildActivity(SpaceCleanSettingsActivity.class).setup().get();
        DxPreference auto = (DxPreference) activity.findViewById(R.id.setting_space_clean_auto_clean);
        DxPreference notify = (DxPreference) activity.findViewById(R.id.setting_space_clean_notify);
        DxPreference apk = (DxPreference) activity.findViewById(R.id.setting_apk_clean);
        boolean autoBefore = ScanHistoryUtil.isAutoCleanEnabled(activity);

        auto.performClick();
        assertTrue(ScanHistoryUtil.isAutoCleanEnabled(activity) != autoBefore);
        assertTrue(notify.isEnabled() == autoBefore);

        boolean apkBefore = ScanHistoryUtil.isApkCleanEnabled(activity);
        apk.performClick();
        assertFalse(ScanHistoryUtil.isApkCleanEnabled(activity) == apkBefore);
    }
}
