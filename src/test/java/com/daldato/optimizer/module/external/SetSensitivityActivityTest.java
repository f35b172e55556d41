package com.daldato.optimizer.module.external;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import ellanix.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The shake-sensitivity dialog: it turns the sensitive mode on and closes 8 s after opening, or
 * 2 s after the first shake.
 */
@RunWith(RobolectricTestRunner.class)
public class SetSensitivityActivityTest {

    @Test
    public void closesEightSecondsAfterOpening() {
        SetSensitivityActivity activity = Robolectric.buildActivity(SetSensitivityActivity.class).setup().get();
        assertTrue(SettingsHelper.isSensitivityOn(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesTwoSecondsAfterTheFirstShake() {
        ActivityController<SetSensitivityActivity> controller = Robolectric.buildActivity(SetSensitivityActivity.class).setup();
        SetSensitivityActivity activity = controller.get();
        activity.onShake();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }
}
