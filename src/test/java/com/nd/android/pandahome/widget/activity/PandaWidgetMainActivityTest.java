package com.nd.android.pandahome.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher widget bridge: a toast, or the screens named by its params. */
@RunWith(RobolectricTestRunner.class)
public class PandaWidgetMainActivityTest {

    private PandaWidgetMainActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PandaWidgetMainActivity.class);
        return Robolectric.buildActivity(PandaWidgetMainActivity.class, intent).create().get();
    }

    @Test
    public void toastTextIsShownAndTheScreenCloses() {
        PandaWidgetMainActivity activity = start(new Intent()
                .putExtra("toastText", "Cleaned 120 MB").putExtra("duration", 1));

        assertEquals("Cleaned 120 MB", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paramsOpenOnlyScreensOtherAppsMayOpen() {
        Intent home = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "cn.com.valrerix.android.mainui.MainActivity");
        Intent inner = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "cn.com.valrerix.android.sevenkey.SevenKeyActivity");
        PandaWidgetMainActivity activity = start(new Intent().putExtra("param",
                inner.toUri(0) + "@not a uri#Intent;@" + home.toUri(0)));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.com.valrerix.android.mainui.MainActivity", started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
