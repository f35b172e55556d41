package com.daldato.optimizer.module.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import ellanix.StatsReporter;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RechargeMainActivityTest {

    /** The reporter is a process-wide singleton: drop the one an earlier test's application made. */
    @Before
    public void freshReporter() throws Exception {
        Field instance = StatsReporter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private ActivityController<RechargeMainActivity> start(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeMainActivity.class);
        intent.putExtra("extra.data", flag);
        return Robolectric.buildActivity(RechargeMainActivity.class, intent).create();
    }

    private SharedPreferences stats() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("stats", Context.MODE_PRIVATE);
    }

    /** The low-balance notification's intent: the wallet guide opens, the click is counted, the screen closes. */
    @Test
    public void fromNotificationOpensWalletGuideAndCountsClick() {
        RechargeMainActivity activity = start("flag_from_notifi").get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getData().toString().endsWith("/wallet/guide"));
        assertTrue(activity.isFinishing());
        assertEquals(1L, stats().getLong("c:recharge:f_noti_c", 0L));
        assertEquals(2, stats().getInt("report_mode", 0));
    }

    /** An installed wallet app is opened instead of the page; an unknown flag records nothing. */
    @Test
    public void installedWalletIsLaunchedAndUnknownFlagIsNotCounted() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.baidu.wallet");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.baidu.wallet";
        info.activityInfo.name = "com.baidu.wallet.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, info);

        RechargeMainActivity activity = start("other").get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.wallet", next.getComponent().getPackageName());
        assertEquals(0L, stats().getLong("c:recharge:f_noti_c", 0L));
        assertEquals(0L, stats().getLong("c:recharge:tb_c", 0L));
    }
}
