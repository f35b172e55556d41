package com.daldato.optimizer.module.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Telephony;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.mms.ui.ClassifyMessageActivity;

import ellanix.AlertDialogBuilder;
import ellanix.AppInfoManager;
import ellanix.AppStartSettles;
import ellanix.PaySecurityAlarmManager;
import ellanix.PaySecurityPrefs;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The SMS-guard guide, the claim reminder and the risk alarm dialog, each with the intent that opens it. */
@RunWith(RobolectricTestRunner.class)
public class PaySecurityDialogsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[] { AppInfoManager.class, PaySecurityAlarmManager.class }) {
            Field f = c.getDeclaredField(c == AppInfoManager.class ? "sInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void smsGuideAsksForDefaultSmsRoleThenTurnsGuardOn() {
        PaySecuritySmsGuideActivity a = Robolectric.buildActivity(PaySecuritySmsGuideActivity.class).setup().get();
        a.findViewById(R.id.tips_ok_btn).performClick();
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.getAction());
        assertEquals(app.getPackageName(), ask.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));

        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertFalse(PaySecurityPrefs.isSmsProtectionEnabled(app));
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(PaySecurityPrefs.isSmsProtectionEnabled(app));
        assertEquals(ClassifyMessageActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void claimReminderOpensEntryOnlyAfterAgreeing() {
        PaymentClaimAlarmActivity a = Robolectric.buildActivity(PaymentClaimAlarmActivity.class).setup().get();
        assertTrue(app.getSharedPreferences("pay_security", 0).getLong("claim_alarm_time", 0) > 0);
        AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        CheckBox agree = (CheckBox) dialog.findViewById(R.id.agreement_checkbox);
        agree.setChecked(false);
        assertFalse(dialog.getPositiveButton().isEnabled());
        agree.setChecked(true);
        dialog.getPositiveButton().performClick();
        Intent enter = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentEnterActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("from_payment_claim_alarm", enter.getStringExtra("extra_from"));
    }

    @Test
    public void fakeAppAlarmNamesTheAppAndOpensItsDetailOrIsIgnored() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.eg.android.AlipayGphone";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Alipay";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent alarm = new Intent(app, PaySecurityAlarmActivity.class).putExtra("paysecurity_dialog_type", 1)
                .putExtra("paysecurity_package_name", info.packageName);

        PaySecurityAlarmActivity a = Robolectric.buildActivity(PaySecurityAlarmActivity.class, alarm).setup().get();
        AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("Alipay"));
        dialog.getPositiveButton().performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(info.packageName, detail.getStringExtra("extra.pkg"));
        assertTrue(a.isFinishing());

        Robolectric.buildActivity(PaySecurityAlarmActivity.class, alarm).setup();
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).getNegativeButton().performClick();
        assertTrue(PaySecurityAlarmManager.getInstance(app).isIgnored());
    }
}
