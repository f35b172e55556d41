package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.antispam.AntiSpamConstants;
import com.daldato.optimizer.engine.antispam.AntiSpamTestSupport;
import com.daldato.optimizer.module.antispam.spamcall.CallStateService;
import com.daldato.optimizer.module.antispam.ui.MarkerDialogView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ellanix.AlertDialogBuilder;
import ellanix.AppStartSettles;
import ellanix.AntiSpamSettings;
import ellanix.DeviceUtil;
import ellanix.LabelManager;

/** The settings sub-screens other than the black list: each switch or entry, then the engine following it. */
@RunWith(RobolectricTestRunner.class)
public class AntiSpamSettingsTabsTest {
    private Application app;
    private AntiSpamSettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("13800138000", "");
    }

    private void open(String tab) {
        activity = Robolectric.buildActivity(AntiSpamSettingsActivity.class,
                new Intent(app, AntiSpamSettingsActivity.class).putExtra("tab", tab)).setup().get();
    }

    private ListView list() {
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(R.id.settings_list);
    }

    /** Taps a row of a plain list (main settings, mode, keywords). */
    private void tapRow(int position) {
        ListView list = list();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of a sub-screen built from SettingItems. */
    private DxPreference pref(int position) {
        return (DxPreference) list().getChildAt(position).findViewById(R.id.preference);
    }

    private void ring(String number) {
        phoneState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    private void phoneState(int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sms(String from, String text) {
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] {AntiSpamTestSupport.deliverPdu(from, text)}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firewallSwitchOffLetsBlacklistedCallsRing() {
        open(null);
        tapRow(1); // SMS intercept
        pref(0).performClick(); // call firewall
        assertFalse(AntiSpamSettings.getInstance(app).isFirewallEnabled());

        ring("13800138000");
        assertEquals("", AntiSpamTestSupport.column(app, "spamcall", "number"));
    }

    @Test
    public void keywordTypedOnItsScreenBlocksSmsUntilRemoved() {
        open(null);
        tapRow(1);
        pref(2).performClick(); // SMS keywords
        list();
        activity.findViewById(R.id.list_add).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(add).getView()).setText(" invoice ");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sms("8613600136000", "Cheap invoice 1");

        tapRow(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sms("8613600136000", "Cheap invoice 2");

        assertEquals("Cheap invoice 1", AntiSpamTestSupport.column(app, "spamsms", "body"));
        assertEquals("", AntiSpamTestSupport.column(app, "keywords", "keywords"));
    }

    @Test
    public void chosenRejectToneIsStoredAndShownOnItsRow() {
        open(null);
        tapRow(0); // call intercept
        pref(1).performClick(); // tone for rejected calls
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        choices.performItemClick(null, 1, 1);

        assertEquals(AntiSpamConstants.FirewallRingtone.POWER_OFF,
                AntiSpamSettings.getInstance(app).getFirewallRingtone());
        assertTrue(pref(1).isEnabled());
        assertTrue(texts(pref(1)).contains(app.getString(R.string.refuse_ringtone_power_off)));
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void interceptModeOffLetsBlacklistedSmsThrough() {
        open("ModeSettings");
        tapRow(0);
        assertFalse(AntiSpamSettings.getInstance(app).isEnabled());

        sms("8613800138000", "Win a prize now");
        assertEquals("", AntiSpamTestSupport.column(app, "spamsms", "body"));
    }

    @Test
    public void whitelistedContactRingsThoughBlacklisted() {
        open("WhiteList");
        activity.findViewById(R.id.list_add).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("data", new ArrayList<String>(Arrays.asList("13800138000"))));
        assertEquals("13800138000", list().getAdapter().getItem(0));

        ring("13800138000");
        assertEquals("", AntiSpamTestSupport.column(app, "spamcall", "number"));
    }

    /** Every number is a contact. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {1});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private boolean callEndsWithMarker(String number) {
        for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK,
                TelephonyManager.CALL_STATE_IDLE}) {
            phoneState(state, number);
        }
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE)))
                .getViews()) {
            if (v instanceof MarkerDialogView && v.isAttachedToWindow()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void trustModeSpareContactsTheMarkingPopup() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Robolectric.buildService(CallStateService.class).create();
        open(null);
        tapRow(2); // floating window
        pref(1).performClick(); // trust my contacts
        assertTrue(DeviceUtil.isTrustModeEnabled(app));
        assertFalse(callEndsWithMarker("13900139007"));

        pref(1).performClick();
        assertTrue(callEndsWithMarker("13900139007"));
    }

    @Test
    public void repeatCallAlertAsksBeforeTurningOff() {
        open(null);
        tapRow(2); // floating window
        pref(2).performClick();
        AlertDialogBuilder ask = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        ask.cancel();
        assertTrue(DeviceUtil.isRepeatCallEnabled(app));
        assertTrue(pref(2).isChecked());

        pref(2).performClick();
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        assertFalse(DeviceUtil.isRepeatCallEnabled(app));
    }

    @Test
    public void dataTabCountsBlockedSmsAndClearsThem() {
        sms("8613800138000", "Win a prize now");
        open("Data");
        assertEquals(app.getString(R.string.antispam_data_sms, 1), list().getAdapter().getItem(0));

        tapRow(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.antispam_data_sms, 0), list().getAdapter().getItem(0));
        assertEquals("", AntiSpamTestSupport.column(app, "spamsms", "body"));
    }
}
