package com.daldato.optimizer.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The float-window switch: turning it off asks first; only the confirm button writes the setting. */
@RunWith(RobolectricTestRunner.class)
public class QuickHelperSettingsActivityTest {

    @Test
    public void turningOffAsksAndConfirmWritesTheSetting() {
        QuickHelperSettingsActivity activity = Robolectric.buildActivity(QuickHelperSettingsActivity.class).setup().get();
        DxPreference sw = (DxPreference) activity.findViewById(R.id.quick_helper_float_switch);
        assertTrue(sw.isChecked());

        sw.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(SettingsHelper.isFloatShowEnabled(activity));
        dialog.findViewById(R.id.dialog_positive).performClick();

        assertFalse(SettingsHelper.isFloatShowEnabled(activity));
        assertEquals(activity.getString(R.string.float_window_summary_switch_off),
                ((android.widget.TextView) sw.findViewById(R.id.dx_preference_summary)).getText().toString());
    }

    @Test
    public void cancellingKeepsTheSwitchOn() {
        QuickHelperSettingsActivity activity = Robolectric.buildActivity(QuickHelperSettingsActivity.class).setup().get();
        DxPreference sw = (DxPreference) activity.findViewById(R.id.quick_helper_float_switch);

        sw.performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sw.isChecked());
        assertTrue(SettingsHelper.isFloatShowEnabled(activity));
    }
}
