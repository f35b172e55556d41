package com.daldato.optimizer.module.accelerate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppSettingLaunchActivityTest {

    private static Intent launch(Intent target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSettingLaunchActivity.class);
        intent.setAction("action.acc.start_activity");
        intent.putExtra("action.acc.start_activity_extra", target);
        return intent;
    }

    /** The force-stop trampoline announces itself and opens the app-details page it was handed. */
    @Test
    public void opensAppDetailsPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.example.game"));
        details.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
        AppSettingLaunchActivity activity = Robolectric.buildActivity(AppSettingLaunchActivity.class, launch(details))
                .setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.example.game", started.getDataString());
        // uri grants are stripped, other flags stay
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, started.getFlags());
        boolean bridge = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            bridge |= "action.acc.accessibility.bridge.start".equals(sent.getAction());
        }
        assertTrue(bridge);
    }

    /** A target that is not exported is not started; "reset" closes the trampoline. */
    @Test
    public void refusesPrivateTargetAndResets() {
        Intent hidden = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.daldato.optimizer.module.accelerate.PreventWakeActivity");
        ActivityController<AppSettingLaunchActivity> controller =
                Robolectric.buildActivity(AppSettingLaunchActivity.class, launch(hidden)).setup();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.newIntent(new Intent("reset"));
        assertTrue(controller.get().isFinishing());
    }
}
