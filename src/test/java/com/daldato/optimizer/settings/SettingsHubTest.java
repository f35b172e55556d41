package com.daldato.optimizer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;
import com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdmin;
import com.daldato.optimizer.module.appmanager.update.AppsUpdateChecker;
import com.daldato.optimizer.module.feedback.FeedbackActivity;

import ellanix.AppStartSettles;
import ellanix.FeedbackReplyPrefsFacade;
import ellanix.SettingsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The settings hub, and the global settings it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Before
    public void settle() {
        AppStartSettles.settle();
    }

    private static Intent nextStarted(ShadowActivity shadow, Class<?> target) {
        Intent i;
        while ((i = shadow.getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void hubShowsTheSignInEntryAndItsSettingsRowOpensGlobalSettings() {
        // The home header opens the hub with a plain intent (MainFragment); HomeScreenTest follows that tap.
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), MiscManagerActivity.class);
        MiscManagerActivity misc = Robolectric.buildActivity(MiscManagerActivity.class, hub).setup().get();
        // Nobody is signed in: the sign-in entry shows, the name does not.
        assertEquals(View.VISIBLE, misc.findViewById(R.id.misc_manager_login_entrance).getVisibility());
        assertEquals(View.GONE, misc.findViewById(R.id.misc_manager_bd_name).getVisibility());
        misc.findViewById(R.id.misc_manager_setting).performClick();
        assertNotNull(nextStarted(shadowOf(misc), GlobalSettingActivity.class));
    }

    @Test
    public void globalSwitchesAreKeptInTheirStores() {
        GlobalSettingActivity activity = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        DxPreference appUpdate = (DxPreference) activity.findViewById(R.id.global_appupdate_notify_preference);
        DxPreference floatShow = (DxPreference) activity.findViewById(R.id.global_floatshow_preference);
        assertTrue(appUpdate.isChecked());
        boolean floatBefore = SettingsHelper.isFloatShowEnabled(activity);

        appUpdate.performClick();
        floatShow.performClick();

        assertFalse(AppsUpdateChecker.isNotifyEnabled());
        assertEquals(!floatBefore, SettingsHelper.isFloatShowEnabled(activity));
        // A new screen reads the stored values back.
        GlobalSettingActivity again = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        assertFalse(((DxPreference) again.findViewById(R.id.global_appupdate_notify_preference)).isChecked());
    }

    @Test
    public void globalRowsOpenModuleSettings() {
        GlobalSettingActivity activity = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        activity.findViewById(R.id.global_notifyse_preference).performClick();
        assertNotNull(nextStarted(shadowOf(activity), NotificationSettingActivity.class));
    }


    @Test
    public void unreadFeedbackReplyBadgesTheRowAndOpensReplies() {
        FeedbackReplyPrefsFacade.markNewFeedbackReply(RuntimeEnvironment.getApplication());
        MiscManagerActivity misc = Robolectric.buildActivity(MiscManagerActivity.class).setup().get();
        misc.findViewById(R.id.misc_manager_feedback).performClick();
        Intent feedback = nextStarted(shadowOf(misc), FeedbackActivity.class);
        assertEquals(1, feedback.getIntExtra("selected_index", 0));
    }

    @Test
    public void notificationModeTurnsNotificationsOnAndMainSwitchOffDisablesStatusBar() {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        DxPreference main = (DxPreference) activity.findViewById(R.id.notification_main_pref);
        if (main.isChecked()) {
            main.performClick();
        }
        assertFalse(SettingsHelper.isNotificationEnabled(activity));
        assertFalse(activity.findViewById(R.id.notification_enable).isEnabled());

        activity.findViewById(R.id.notification_mode_b_layout).performClick();
        assertTrue(SettingsHelper.isNotificationEnabled(activity));
        assertEquals(2, SettingsHelper.getMode(activity));
        assertTrue(main.isChecked());

        main.performClick();
        assertFalse(SettingsHelper.isNotificationEnabled(activity));
        assertFalse(SettingsHelper.isStatusBarEnabled(activity));
    }

    @Test
    public void antiUninstallSwitchAsksForDeviceAdminAndOffRemovesIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The settings app answers the admin request.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "DeviceAdminAdd";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN), settings);
        ActivityController<GlobalSettingActivity> c = Robolectric.buildActivity(GlobalSettingActivity.class).setup();
        DxPreference anti = (DxPreference) c.get().findViewById(R.id.global_anti_uninstall_preference);
        assertFalse(anti.isChecked());
        anti.performClick();
        Intent ask;
        do {
            ask = shadowOf(c.get()).getNextStartedActivity();
        } while (!DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(ask.getAction()));
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(AntiUninstallAdmin.class.getName(), admin.getClassName());

        // The user accepts; back on the screen the switch shows the active admin, and off removes it.
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);
        c.pause().resume();
        assertTrue(anti.isChecked());
        anti.performClick();
        assertFalse(dpm.isAdminActive(admin));
    }
}
