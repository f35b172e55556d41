package com.daldato.optimizer.module.familyguard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

import ellanix.AppStartSettles;
import ellanix.FamilyGuardUtils;
import ellanix.LocationFetcher;
import ellanix.ScreenStateMonitor;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Self guard: four quick screen off/on presses (within 1.2 s each) start the emergency SMS to the stored contacts. */
@RunWith(RobolectricTestRunner.class)
public class EmergencySmsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        for (Object[] f : new Object[][] { { ScreenStateMonitor.class, "instance" }, { LocationFetcher.class, "instance" } }) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        FamilyGuardUtils.setEmergencyContacts(app, "13800138000,13900139000");
        FamilyGuardUtils.setEmergencySms(app, "Help me");
        Robolectric.buildService(CallStateService.class).create();
    }

    /** Whether the sender started: it vibrates once it has contacts and a message, before the SMS goes out. */
    private boolean press(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            app.sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
        for (int i = 0; i < 20 && !shadowOf(vibrator).isVibrating(); i++) {
            Thread.sleep(50);
        }
        return shadowOf(vibrator).isVibrating();
    }

    // Robolectric's SDK 35 has no SMS service, so SmsManager.divideMessage refuses and the sender's
    // own catch ends the send; what the job computes up to there is checked.
    @Test
    public void fourQuickPressesStartTheEmergencySender() throws Exception {
        FamilyGuardUtils.setGuardSelfOn(app, true);
        assertTrue(press(4));
    }

    @Test
    public void nothingStartsWithGuardSelfOffOrTooFewPresses() throws Exception {
        assertFalse(press(4));
        FamilyGuardUtils.setGuardSelfOn(app, true);
        assertFalse(press(2));
    }
}
