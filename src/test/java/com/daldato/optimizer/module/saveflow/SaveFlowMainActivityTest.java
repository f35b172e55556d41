package com.daldato.optimizer.module.saveflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.AlertDialogBuilder;
import ellanix.DayTrafficItem;
import ellanix.AppStartSettles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The data saver screen as the traffic monitor opens it. The VPN SDK's native library can't load
 * here, so the screen reports the device incompatible and closes when that notice goes; the
 * settings button still hands the switch state to the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveFlowMainActivityTest {

    @Before
    public void setUp() {
        AppStartSettles.settle();
    }

    @Test
    public void incompatibleDeviceShowsNoticeAndEmptyTotalsThenQuits() {
        SaveFlowMainActivity activity = Robolectric.buildActivity(SaveFlowMainActivity.class,
                new Intent().putExtra("extra.from", 27)).setup().get();

        AlertDialogBuilder notice = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.gc_vpn_error_not_compatible), notice.getMessageView().getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(activity.getString(R.string.gc_saveflow_connect_failed),
                ((TextView) activity.findViewById(R.id.status_empty)).getText().toString());
        assertEquals("0.0", ((TextView) activity.findViewById(R.id.saveflowTotalData)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.framelayout_overlay).getVisibility());

        ((DxTitleBar) activity.findViewById(R.id.titleBar)).getSettingButton().performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, settings.requestCode);
        assertEquals(SaveFlowSettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertFalse(settings.intent.getBooleanExtra("switch", true));

        notice.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningOffInSettingsAsksToConfirm() {
        SaveFlowMainActivity activity = Robolectric.buildActivity(SaveFlowMainActivity.class).setup().get();
        ((DxTitleBar) activity.findViewById(R.id.titleBar)).getSettingButton().performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("switch", false));
        AlertDialogBuilder confirm = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.gc_saveflow_disable_dialog_content),
                confirm.getMessageView().getText().toString());
    }

    private static DayTrafficItem day(long used, boolean on) {
        DayTrafficItem item = new DayTrafficItem();
        item.totalUsed = used;
        item.saveTrafficSwitch = on;
        return item;
    }

    @Test
    public void dayListsOfBothSimsMergeByDate() {
        SaveFlowMainActivity activity = Robolectric.buildActivity(SaveFlowMainActivity.class).setup().get();
        Map primary = new HashMap();
        primary.put(1L, day(100, false));
        Map secondary = new HashMap();
        secondary.put(1L, day(50, true));
        secondary.put(2L, day(20, false));
        Map merged = SaveFlowMainActivity.mergeFlowMaps(activity, primary, secondary);
        assertEquals(150, ((DayTrafficItem) merged.get(1L)).totalUsed);
        assertTrue(((DayTrafficItem) merged.get(1L)).saveTrafficSwitch);
        assertEquals(20, ((DayTrafficItem) merged.get(2L)).totalUsed);
        assertEquals(1, secondary.size());
        assertEquals(secondary, SaveFlowMainActivity.mergeFlowMaps(activity, null, secondary));
    }
}
