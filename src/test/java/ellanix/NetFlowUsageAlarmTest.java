package ellanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Usage fed in by the traffic engine (NetflowHelper.recordTraffic) against the package set on the
 * package screen: the monthly reminder, the over-limit alert, and the month rollover.
 */
@RunWith(RobolectricTestRunner.class)
public class NetFlowUsageAlarmTest {
    private static final long MB = 1024L * 1024L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        NetFlowTestState.reset();
        app = RuntimeEnvironment.getApplication();
        NetCorrectHelper.saveNetCorrectValue(app, 100 * MB, 0, 0);
        MobileDataManagerClient.getInstance(app).setAlarmOverMonthLimit(true, 0);
        NetflowHelper.setMonthAlarmLimit(app, 80, 0);
    }

    private void feedMonthUsage(long used) {
        DetailedTrafficSampler sampler = new DetailedTrafficSampler();
        sampler.rxEnd = used;
        NetflowHelper.recordTraffic(app, sampler, 0);
    }

    private Notification onlyNotice() {
        List<Notification> all = notifications().getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** 90 MB of a 100 MB package passes the 80% alarm: the monthly notice opens the home card. */
    @Test
    public void usagePastAlarmPercentRaisesMonthlyNotice() {
        feedMonthUsage(90 * MB);

        Intent open = shadowOf(onlyNotice().contentIntent).getSavedIntent();
        assertEquals(NetFlowMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("action.alarmonth", open.getAction());
        assertEquals(0, open.getIntExtra("extra.netflow.card", -1));
    }

    /** Over the package by a megabyte: the over-limit alert instead; with monitoring off, nothing. */
    @Test
    public void usageOverPackageRaisesOverLimitAlertUnlessMonitorOff() {
        feedMonthUsage(101 * MB);
        Intent alert = shadowOf(onlyNotice().contentIntent).getSavedIntent();
        assertEquals("com.daldato.optimizer.action.netflow.toptoast.noti", alert.getAction());
        assertEquals(3, alert.getIntExtra("alarmtype", -1));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        NetFlowSettings.setBoolean(app, "netflow_monitor_on", false);
        PrefsUtil.putInt(app, ConfigHolder.addSlotSuffix("last_month_beyond_alarm_full_date", 0), -1);
        feedMonthUsage(120 * MB);
        assertEquals(0, notifications().size());
    }

    /** A base stored in an earlier month counts only until this cycle's billing day is reached. */
    @Test
    public void baseFromEarlierMonthResetsOnceBillingDayIsReached() {
        NetFlowOverlayManager overlay = NetFlowOverlayManager.getInstance(app);
        overlay.setBaseUsage(30 * MB, 0);
        assertEquals(30 * MB, overlay.getBaseUsage(0));

        long today = DayTimeUtils.getDayKey(System.currentTimeMillis());
        long monthStart = DayTimeUtils.getMonthStartKey(today);
        app.getSharedPreferences("netflow_cache", Context.MODE_PRIVATE).edit()
                .putLong("cache_date", monthStart - 1).commit();
        NetflowHelper.setGprsBalanceDay(app, (int) (today - monthStart) + 1, 0);
        assertEquals(30 * MB, overlay.getBaseUsage(0));
        NetflowHelper.setGprsBalanceDay(app, (int) (today - monthStart), 0);
        assertEquals(0L, overlay.getBaseUsage(0));
    }

    /** Each data-plan warning shown adds one to the daily count of its recommend way. */
    @Test
    public void shownWarningsCountUpTheirWay() {
        NetFlowNotifier.getInstance(app).showWarningAlert(0, 10, 0, 1, 0);
        NetFlowNotifier.getInstance(app).showWarningAlert(0, 10, 0, 1, 0);
        assertEquals(2, RecommendManager.getInstance(app).getRecommendCount(app, 0));
    }

    /** Yesterday's counts of both ways start again today, whichever way runs first. */
    @Test
    public void newDayResetsTheCountOfEachWay() {
        NetFlowSettings.setRecommendCount(app, 0, 6);
        NetFlowSettings.setLastResetTime(app, System.currentTimeMillis() - 86400000L);
        RecommendManager.getInstance(app).runRecommend(1);
        NetflowHelper.refreshTrafficData(app);
        assertEquals(0, RecommendManager.getInstance(app).getRecommendCount(app, 0));
    }
}
