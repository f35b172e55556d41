package com.daldato.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdmin;
import com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdminWarningActivity;

import ellanix.AlarmHelper;
import ellanix.AppStartSettles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The about screen, the anti-uninstall admin and the background action dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {
    private static final String VIRUS_LIB = "com.daldato.optimizer.action.ALARM_EVENT_VIRUS_LIB_3HOUR";
    private Application app;

    @Before
    public void setUp() {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartWidensBothTaskPools() throws Exception {
        java.util.concurrent.ThreadPoolExecutor ui = pool("uiPool"), bkg = pool("bkgPool");
        int uiSize = ui.getMaximumPoolSize(), bkgSize = bkg.getMaximumPoolSize();
        try {
            Intent start = new Intent(app, CommonIntentService.class).setAction("com.daldato.optimizer.action.APP_START");
            Robolectric.buildService(CommonIntentService.class, start).create().get().onHandleIntent(start);
            int size = Math.max(4, Runtime.getRuntime().availableProcessors() / 2);
            assertEquals(size, ui.getCorePoolSize());
            assertEquals(size, bkg.getCorePoolSize());
            assertEquals(size, bkg.getMaximumPoolSize());
        } finally {
            ui.setCorePoolSize(uiSize);
            ui.setMaximumPoolSize(uiSize);
            bkg.setCorePoolSize(bkgSize);
            bkg.setMaximumPoolSize(bkgSize);
        }
    }

    private static java.util.concurrent.ThreadPoolExecutor pool(String name) throws Exception {
        java.lang.reflect.Field field = ellanix.TaskExecutor.class.getDeclaredField(name);
        field.setAccessible(true);
        return (java.util.concurrent.ThreadPoolExecutor) field.get(ellanix.TaskExecutor.getInstance());
    }

    /** Fires the alarm named action as AlarmManager would: its pending intent starts the service. */
    private void fire(String action) {
        AlarmHelper.setAlarm(app, action, System.currentTimeMillis());
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(action);
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        assertEquals(CommonIntentService.class.getName(), sent.getComponent().getClassName());
        Robolectric.buildService(CommonIntentService.class, sent).create().get().onHandleIntent(sent);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getData().getSchemeSpecificPart())) found = a;
        }
        return found;
    }

    @Test
    public void virusLibraryAlarmRearmsItselfThreeHoursOn() {
        long before = System.currentTimeMillis();
        fire(VIRUS_LIB);
        assertTrue(AlarmHelper.isAlarmSet(app, VIRUS_LIB));
        long at = alarm(VIRUS_LIB).getTriggerAtMs();
        assertTrue(at >= before + 10800000L && at <= System.currentTimeMillis() + 10800000L);
    }

    @Test
    public void ticketAlarmIsPassedOnAndTurnOffPostsANotification() {
        fire("com.baidu.tickets.remind");
        Intent ticket = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.daldato.optimizer.action.TICKET".equals(i.getAction())) ticket = i;
        }
        assertEquals("com.baidu.tickets.remind", ticket.getStringExtra("extra.common.intent.action"));

        fire("com.daldato.optimizer.action.NOTIFICATION_TURNOFF");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void enablingTheAdminWarnsOnceAndTheWarningCloses() {
        Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        new AntiUninstallAdmin().onReceive(app, enabled);
        Intent warning = shadowOf(app).getNextStartedActivity();
        assertEquals(AntiUninstallAdminWarningActivity.class.getName(), warning.getComponent().getClassName());
        new AntiUninstallAdmin().onReceive(app, enabled);
        assertNull(shadowOf(app).getNextStartedActivity());

        AntiUninstallAdminWarningActivity screen = Robolectric.buildActivity(AntiUninstallAdminWarningActivity.class, warning).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionOpensTheForumAndCopiesTheFeedbackAddress() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://forum.example/f?kw=product"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        about.findViewById(R.id.tieba_container).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(view.getData(), opened.getData());
        about.findViewById(R.id.feedback_container).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(about.getString(R.string.settings_about_feedback_addr), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
