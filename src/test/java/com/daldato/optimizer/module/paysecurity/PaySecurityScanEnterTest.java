package com.daldato.optimizer.module.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.AppInfoManager;
import ellanix.AppStartSettles;
import ellanix.PaySecurityAdapter;
import ellanix.PaySecurityDataSource;
import ellanix.PaySecurityPrefs;
import ellanix.RiskState;
import ellanix.SafeUrlLookup;
import ellanix.SignatureChecker;
import ellanix.WifiCheckInfo;
import ellanix.WifiCheckManager;
import ellanix.WifiCheckRequest;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/** The payment-safety scan and the protection entry, as home and the entry page open them. */
@RunWith(RobolectricTestRunner.class)
public class PaySecurityScanEnterTest {
    private static final String ALIPAY = "com.eg.android.AlipayGphone";
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[] { AppInfoManager.class, SignatureChecker.class, PaySecurityDataSource.class }) {
            for (String name : new String[] { "sInstance", "instance" }) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (NoSuchFieldException e) {
                }
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = ALIPAY;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = ALIPAY;
        info.applicationInfo.name = ALIPAY;
        info.signatures = new Signature[] { new Signature("3082010a0282010100c0ffee") };
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void settle() {
        for (int i = 0; i < 5; i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    /** A payment app re-signed since first seen shows as risky; its row opens the fake-app detail. */
    @Test
    public void scanFlagsResignedPaymentAppAndOpensItsDetail() {
        SafeUrlLookup.setProtected(app, true);
        app.getSharedPreferences("signature_records", 0).edit().putString(ALIPAY, "0123abcd").apply();
        PaySecurityActivity a = Robolectric.buildActivity(PaySecurityActivity.class).setup().get();
        settle();

        PaySecurityAdapter adapter = PaySecurityActivity.getAdapter(a);
        assertTrue(adapter.getPsItem(adapter.indexOfType(1)).safe);
        assertFalse(adapter.getPsItem(adapter.indexOfType(2)).safe);
        assertEquals(3, adapter.getPsItem(adapter.indexOfType(2)).tipType);

        a.onItemClick(null, null, adapter.indexOfType(2), 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ALIPAY, next.getStringExtra("extra.pkg"));

        a.onItemClick(null, null, adapter.indexOfType(4), 0);
        assertEquals(PaySecurityRunEnvActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The connected Wi-Fi, checked and free of risk, shows as safe: its scan row icon and its list line. */
    @Test
    public void checkedRiskFreeWifiShowsSafe() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        WifiCheckInfo info = new WifiCheckInfo();
        info.timestamp = System.currentTimeMillis();
        info.available = true;
        info.authenticated = true;
        info.statusMap.put(WifiCheckRequest.RISK_DNS, new RiskState());
        WifiCheckManager.getInstance(app).putResult("HomeNet", info);
        PaySecurityActivity a = Robolectric.buildActivity(PaySecurityActivity.class).setup().get();
        settle();

        ImageView icon = (ImageView) a.findViewById(R.id.ps_row_wifi).findViewById(R.id.btn_app_risk);
        assertEquals(R.drawable.ps_state_safe, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.ps_content_frame);
        ListView list = (ListView) frame.getChildAt(frame.getChildCount() - 1);
        View row = list.getChildAt(list.getHeaderViewsCount() + PaySecurityActivity.getAdapter(a).indexOfType(3)
                - list.getFirstVisiblePosition());
        assertEquals(app.getString(R.string.ps_main_wifi_safe),
                ((TextView) row.findViewById(R.id.ps_item_summary)).getText().toString());
    }

    /** The problem list (fake-app tab, from a notification) lists the re-signed app; back returns to the scan. */
    @Test
    public void problemListShowsFakeAppAndGoesBackToTheScan() {
        app.getSharedPreferences("signature_records", 0).edit().putString(ALIPAY, "0123abcd").apply();
        Intent intent = new Intent(app, PaySecurityProblemActivity.class).putExtra("tab", "fake_list")
                .putExtra("extra.from_notification", true);
        PaySecurityProblemActivity a = Robolectric.buildActivity(PaySecurityProblemActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.container_replace_here)).getChildAt(0)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ALIPAY, detail.getStringExtra("extra.pkg"));

        a.onNavigateBack();
        assertEquals(PaySecurityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Unprotected: the payment row opens the entry page; agreeing and starting runs the app check, then protection. */
    @Test
    public void entryChecksPaymentAppsThenStartsProtection() {
        PaySecurityActivity scan = Robolectric.buildActivity(PaySecurityActivity.class).setup().get();
        settle();
        PaySecurityAdapter adapter = PaySecurityActivity.getAdapter(scan);
        assertFalse(adapter.getPsItem(adapter.indexOfType(1)).safe);
        scan.onItemClick(null, null, adapter.indexOfType(1), 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentEnterActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<PaymentEnterActivity> entry = Robolectric.buildActivity(PaymentEnterActivity.class, open).setup();
        PaymentEnterActivity enter = entry.get();
        settle();
        CheckBox agree = (CheckBox) enter.findViewById(R.id.agreement_checkbox);
        agree.setChecked(false);
        assertFalse(enter.findViewById(R.id.bt_enter).isEnabled());
        agree.setChecked(true);
        enter.findViewById(R.id.bt_enter).performClick();
        Intent check = shadowOf(enter).getNextStartedActivity();
        assertEquals(CheckUnofficialActivity.class.getName(), check.getComponent().getClassName());

        CheckUnofficialActivity checker = Robolectric.buildActivity(CheckUnofficialActivity.class, check).setup().get();
        settle();
        assertTrue(checker.isFinishing());
        assertTrue(PaySecurityPrefs.isProtectionEnabled(app));

        entry.pause().resume();
        settle();
        assertEquals(1, PaySecurityPrefs.getSecurityState(app));
        assertTrue(enter.findViewById(R.id.padding_area).isShown());
    }
}
