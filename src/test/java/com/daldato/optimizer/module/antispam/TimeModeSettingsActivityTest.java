package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ellanix.AlertDialogBuilder;
import ellanix.AntiSpamSettings;
import ellanix.TimeModeOptionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Time-mode settings: the prompt while time mode is off, and its buttons storing the choice. */
@RunWith(RobolectricTestRunner.class)
public class TimeModeSettingsActivityTest {

    @Before
    public void resetSettings() throws Exception {
        Field f = AntiSpamSettings.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void promptTurnsTimeModeOn() {
        TimeModeSettingsActivity activity = Robolectric.buildActivity(TimeModeSettingsActivity.class).setup().get();
        AlertDialogBuilder prompt = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.getPositiveButton().performClick();

        assertTrue(TimeModeSettingsActivity.getEnableCheckBox(activity).isChecked());
        assertTrue(AntiSpamSettings.getInstance(activity).isTimeModeEnabled());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void noRemindIsStoredAndNoPromptOnceOn() {
        TimeModeSettingsActivity activity = Robolectric.buildActivity(TimeModeSettingsActivity.class).setup().get();
        // The prompt's "Don't remind me" button runs this listener.
        new TimeModeOptionListener(activity).onClick(null);
        assertTrue(TimeModeSettingsActivity.getNoRemindCheckBox(activity).isChecked());
        assertTrue(AntiSpamSettings.getInstance(activity).isTimeModeNoRemind());

        ShadowDialog.reset();
        Robolectric.buildActivity(TimeModeSettingsActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
