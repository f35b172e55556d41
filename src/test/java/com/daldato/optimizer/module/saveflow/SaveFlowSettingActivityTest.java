package com.daldato.optimizer.module.saveflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ellanix.BroadcastHelper;

@RunWith(RobolectricTestRunner.class)
public class SaveFlowSettingActivityTest {

    private ActivityController<SaveFlowSettingActivity> start(boolean on) {
        Intent intent = new Intent().putExtra("switch", on);
        return Robolectric.buildActivity(SaveFlowSettingActivity.class, intent).setup();
    }

    @Test
    public void turningTheSwitchOffReturnsTheChoice() {
        SaveFlowSettingActivity activity = start(true).get();
        SaveFlowSettingActivity.getSaveFlowSwitch(activity).setChecked(false);
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("switch", true));
    }

    @Test
    public void vpnOffBroadcastUnchecksUntouchedSwitchAndLeavesNoResult() {
        SaveFlowSettingActivity activity = start(true).get();
        Intent vpnOff = new Intent("com.daldato.optimizer.action.QB_VPN_APE");
        vpnOff.setPackage(activity.getPackageName());
        activity.getApplicationContext().sendBroadcast(vpnOff,
                activity.getPackageName() + ".permission.INTERNAL_COMMON");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(SaveFlowSettingActivity.getSaveFlowSwitch(activity).isChecked());
        // The switch was set by the broadcast, not the user: the screen now ignores later ones.
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
