package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.antispam.AntiSpamTestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blacklist tab: numbers picked from the contacts join the blacklist, and their calls are blocked. */
@RunWith(RobolectricTestRunner.class)
public class AntiSpamSettingsActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    @Test
    public void pickedContactsAreBlacklistedAndTheirCallsBlocked() {
        AntiSpamSettingsActivity activity = Robolectric.buildActivity(AntiSpamSettingsActivity.class,
                new Intent(app, AntiSpamSettingsActivity.class).putExtra("tab", "BlackList")).setup().get();
        activity.findViewById(R.id.list_add).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactSelectActivity.class.getName(), picker.getComponent().getClassName());

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("data", new ArrayList<String>(Arrays.asList("13800138000"))));
        ListView list = (ListView) activity.findViewById(R.id.settings_list);
        assertEquals("13800138000", list.getAdapter().getItem(0));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800138000", AntiSpamTestSupport.column(app, "spamcall", "number"));
    }
}
