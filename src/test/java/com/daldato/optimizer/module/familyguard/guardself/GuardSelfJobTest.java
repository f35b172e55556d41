package com.daldato.optimizer.module.familyguard.guardself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.daldato.optimizer.R;

import ellanix.FamilyGuardUtils;
import ellanix.LocationFetcher;
import ellanix.StatsReporter;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Self guard: contacts and message set on the edit screen, as the shake sender reads them. */
@RunWith(RobolectricTestRunner.class)
public class GuardSelfJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        reset(LocationFetcher.class, "instance", null);
        reset(StatsReporter.class, "instance", null);
        reset(FamilyGuardUtils.class, "emergencyTip", null);
    }

    private static void reset(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private GuardSelfEditActivity openEditFromMain() {
        GuardSelfMainActivity main = Robolectric.buildActivity(GuardSelfMainActivity.class).setup().get();
        main.findViewById(R.id.button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GuardSelfEditActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GuardSelfEditActivity.class, next).setup().get();
    }

    @Test
    public void editScreenOpenedFromMainSavesContactsAndMessage() {
        GuardSelfEditActivity edit = openEditFromMain();
        ((EditText) edit.findViewById(R.id.guard_self_contacts_edit)).setText("13800138000, 13900139000");
        ((EditText) edit.findViewById(R.id.guard_self_sms_edit)).setText("Help me");
        edit.findViewById(R.id.button).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("13800138000,13900139000", FamilyGuardUtils.getEmergencyContacts(app));
        assertEquals("Help me", FamilyGuardUtils.getEmergencySms(app));

    }

    @Test
    public void invalidNumberIsRefusedAndOverlongMessageIsCutBack() {
        GuardSelfEditActivity edit = openEditFromMain();
        EditText message = (EditText) edit.findViewById(R.id.guard_self_sms_edit);
        message.setText("Short");
        message.setText("This message is far too long to be kept by the edit screen");
        assertEquals("Short", message.getText().toString());
        assertEquals(app.getString(R.string.ffp_prealerttext_set_exceed), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.guard_self_contacts_edit)).setText("12ab");
        edit.findViewById(R.id.button).performClick();
        assertFalse(edit.isFinishing());
        assertEquals(app.getString(R.string.err_invalid_number), ShadowToast.getTextOfLatestToast());
        assertEquals("", FamilyGuardUtils.getEmergencyContacts(app));
    }
}
