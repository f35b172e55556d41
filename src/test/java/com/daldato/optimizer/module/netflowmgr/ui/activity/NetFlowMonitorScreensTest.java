package com.daldato.optimizer.module.netflowmgr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldato.common.ui.view.PickSelectView;
import com.daldato.optimizer.R;
import com.daldato.optimizer.module.netflowmgr.floatwindow.FloatWindowService;

import ellanix.AcPrefs;
import ellanix.AppStartSettles;
import ellanix.BroadcastHelper;
import ellanix.DetailedTrafficSampler;
import ellanix.MobileDataManagerClient;
import ellanix.ModuleInitializer;
import ellanix.NetCorrectHelper;
import ellanix.NetFlowTestState;
import ellanix.NetflowHelper;
import ellanix.SizeFormatter2;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The monitor screens, each opened with the intent its caller sends. */
@RunWith(RobolectricTestRunner.class)
public class NetFlowMonitorScreensTest {
    private static final long MB = 1024L * 1024L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        NetFlowTestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    private static List<String> names(List<Intent> intents) {
        List<String> names = new java.util.ArrayList<String>();
        for (Intent intent : intents) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    private static Intent forCard(int card) {
        return new Intent().putExtra("extra.netflow.card", card);
    }

    /** The used-amount screen stores the corrected MB as the card's base usage. */
    @Test
    public void usedScreenSavesCorrectedAmount() {
        NetFlowMonitorUsedActivity screen = open(NetFlowMonitorUsedActivity.class, forCard(0));
        ((EditText) screen.findViewById(R.id.nf_net_flow_monitor_used_activity_06da)).setText("12.5");
        screen.findViewById(R.id.nf_net_flow_monitor_used_activity_06dc).performClick();

        assertTrue(screen.isFinishing());
        List<?> records = MobileDataManagerClient.getInstance(app).getFlowRecords(0);
        assertEquals(Long.valueOf((long) (12.5 * MB)), records.get(1));
    }

    /** Saving a package stores its size and billing day, then asks for the operator (no correction yet). */
    @Test
    public void packageScreenSavesPlanThenOpensOperatorPicker() {
        NetFlowMonitorPackageActivity screen = open(NetFlowMonitorPackageActivity.class, forCard(0));
        ((EditText) screen.findViewById(R.id.nf_net_flow_monitor_package_activity_06c8)).setText("1024");
        ((EditText) screen.findViewById(R.id.nf_net_flow_monitor_package_activity_06c9)).setText("5");
        screen.findViewById(R.id.nf_net_flow_monitor_package_activity_06ce).performClick();

        assertEquals(1024 * MB, NetCorrectHelper.getNetCorrectValue(app, 0, 0));
        assertEquals(5, NetflowHelper.getGprsBalanceDay(app, 0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NetFlowMonitorLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("extra.netflow.card", -1));
    }

    /** A billing day past 31 or an empty size is refused with a toast and nothing is stored. */
    @Test
    public void packageScreenRefusesOutOfRangeInput() {
        NetFlowMonitorPackageActivity screen = open(NetFlowMonitorPackageActivity.class, forCard(0));
        EditText size = (EditText) screen.findViewById(R.id.nf_net_flow_monitor_package_activity_06c8);
        EditText day = (EditText) screen.findViewById(R.id.nf_net_flow_monitor_package_activity_06c9);
        size.setText("1024");
        day.setText("32");
        screen.findViewById(R.id.nf_net_flow_monitor_package_activity_06ce).performClick();
        assertEquals(app.getString(R.string.nf_net_flow_monitor_package_activity_0862), ShadowToast.getTextOfLatestToast());

        size.setText("");
        day.setText("5");
        screen.findViewById(R.id.nf_net_flow_monitor_package_activity_06ce).performClick();
        assertEquals(app.getString(R.string.nf_net_flow_monitor_package_activity_0863), ShadowToast.getTextOfLatestToast());
        assertTrue(NetCorrectHelper.getNetCorrectValue(app, 0, 0) <= 0);
        assertEquals(1, NetflowHelper.getGprsBalanceDay(app, 0));
    }

    /** The home card, opened from the monthly notice: the month's used base and the rest of the count. */
    @Test
    public void homeFromMonthlyNoticeShowsCardFigures() {
        MobileDataManagerClient.getInstance(app).updateRecord(50 * MB, 0);
        DetailedTrafficSampler sampler = new DetailedTrafficSampler();
        sampler.rxStart = 200 * MB;
        sampler.rxEnd = 50 * MB;
        NetflowHelper.recordTraffic(app, sampler, 0);

        Intent notice = forCard(0).setAction("action.alarmonth").putExtra("extra.from", 39);
        NetFlowMainActivity home = open(NetFlowMainActivity.class, notice);

        TextView value = (TextView) home.findViewById(R.id.bill_info_value);
        TextView unit = (TextView) home.findViewById(R.id.bill_info_unit);
        TextView used = (TextView) home.findViewById(R.id.bill_info_used_value);
        assertEquals(SizeFormatter2.formatBytes(150 * MB, true), value.getText().toString() + unit.getText());
        assertEquals(SizeFormatter2.formatBytes(50 * MB, true), used.getText().toString());
        // Laid out: the card and the five labelled tiles take room on the screen.
        List<String> shown = shownTexts(home.getWindow().getDecorView());
        assertTrue(shown.containsAll(java.util.Arrays.asList(value.getText().toString(), used.getText().toString(),
                "Virus scan", "Data saver", "Firewall", "Top up", "Buy data")));
    }

    private static List<String> shownTexts(android.view.View view) {
        List<String> texts = new java.util.ArrayList<String>();
        if (view.isShown() && view.getHeight() > 0 && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Each monitor screen, opened as its caller opens it: the title bar on top, each value under or beside its name, the button last. */
    @Test
    public void monitorScreensShowTitleOnTopAndNamedValues() {
        NetCorrectHelper.saveNetCorrectValue(app, 1000 * MB, 0, 0);
        NetFlowMonitorLocationActivity picker = open(NetFlowMonitorLocationActivity.class, forCard(0));
        ((PickSelectView) picker.findViewById(R.id.correct_info_value)).setValue(0);
        NetFlowTestState.assertScreen(picker, new String[] {"Operator and plan", "Province", "Beijing", "Operator", "Plan", "OK"});
        NetFlowTestState.assertScreen(open(NetFLowMonitorSettingActivity.class, new Intent()), new String[] {"Data monitor",
                "Monitor data usage", "Operator and plan", "Normal", "Data plan", "Used this month", "Used: 0 B"});
        NetFlowTestState.assertScreen(open(NetFlowFloatSettingActivity.class, new Intent()),
                new String[] {"Floating window", "Lock its position", "Show on the home screen only"});
        NetFlowTestState.assertScreen(open(NetFlowMonitorOverAlarmActivity.class, forCard(0)), new String[] {"Usage alerts",
                "Daily usage alert", "Off", "Monthly usage alert", "Off", "Alert type", "Notify and turn data off"});
        NetFlowTestState.assertScreen(open(NetFlowMonitorPackageActivity.class, forCard(0)), new String[] {"Data plan",
                "Monthly plan (MB)", "Billing day", "Idle-hours data", "Save and correct"},
                "Monthly plan (MB)", R.id.nf_net_flow_monitor_package_activity_06c8, "Billing day", R.id.nf_net_flow_monitor_package_activity_06c9);
        NetFlowTestState.assertScreen(open(NetFlowMonitorUsedActivity.class, forCard(0)),
                new String[] {"Used this month", "Used this month (MB)", "Save"}, "Used this month (MB)", R.id.nf_net_flow_monitor_used_activity_06da);
        NetFlowTestState.assertScreen(open(NetFlowUnleashedMainActivity.class, new Intent()),
                new String[] {"App network use", "Firewall: block apps from the network"});
    }

    /** The settings screen: the floating window starts and stops with its switch and the monitor's; rows open the card screens. */
    @Test
    public void settingsSwitchesDriveFloatingWindowAndRowsOpenCardScreens() {
        Intent fromHome = new Intent().putExtra("extra.is_doublecard", false);
        NetFLowMonitorSettingActivity settings = open(NetFLowMonitorSettingActivity.class, fromHome);
        ShadowApplication shadowApp = shadowOf(app);

        shadowApp.clearStartedServices();
        settings.findViewById(R.id.nfsc_float_switch).performClick();
        assertTrue(names(shadowApp.getAllStartedServices()).contains(FloatWindowService.class.getName()));
        settings.findViewById(R.id.nfsc_switch).performClick();
        assertFalse(NetflowHelper.isNetflowMonitorOn(app));
        assertEquals(FloatWindowService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        settings.findViewById(R.id.primary_card_wrapper).findViewById(R.id.tile_entry1).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(NetFlowMonitorPackageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("extra.netflow.card", -1));
    }

    /** The start copies the shipped correction table: the picker offers its plans; the picked one is stored. */
    @Test
    public void operatorPickerOffersShippedPlansAndSavesOne() throws Exception {
        ModuleInitializer.init(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        NetFlowMonitorLocationActivity screen = open(NetFlowMonitorLocationActivity.class, forCard(0));
        ((PickSelectView) screen.findViewById(R.id.correct_info_value)).setValue(0);
        ((PickSelectView) screen.findViewById(R.id.correct_info_status)).setValue(0);
        NetFlowMonitorLocationActivity.updatePickers(screen, -1);
        PickSelectView plan = (PickSelectView) screen.findViewById(R.id.correct_info_flag);
        plan.setValue(0);
        assertEquals("GoTone", plan.getText().toString());
        screen.findViewById(R.id.correct_info_btn_ok).performClick();

        assertEquals(0, NetCorrectHelper.getNetCorrectStatus(app, 0));
        assertEquals(0, NetCorrectHelper.getNetCorrectMode(app, 0));
        assertEquals(0, NetCorrectHelper.getNetCorrectFlag(app, 0));
        // GoTone ships a query body, so auto correction is on and the screen hands over to it.
        assertTrue(NetCorrectHelper.isNetCorrectSet(app, 0));
        assertTrue(screen.isFinishing());
    }

    /** The alarm screen sends a card without an operator to the operator picker; with one, the percent dialog sets the alarm. */
    @Test
    public void alarmScreenAsksForOperatorThenSetsMonthlyPercent() {
        NetFlowMonitorOverAlarmActivity screen = open(NetFlowMonitorOverAlarmActivity.class, forCard(0));
        screen.findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_063c).performClick();
        assertEquals(NetFlowMonitorLocationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        NetCorrectHelper.saveNetCorrectValue(app, 1000 * MB, 0, 0);
        AcPrefs.setProvince(app, 0, 0);
        screen = open(NetFlowMonitorOverAlarmActivity.class, forCard(0));
        screen.findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_063c).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_06b9)).setProgress(80);
        dialog.findViewById(R.id.dialog_positive).performClick();

        assertEquals(80, NetflowHelper.getMonthAlarmLimit(app, 0));
        assertTrue(MobileDataManagerClient.getInstance(app).isAlarmOverMonthLimit(0));
        assertEquals(800 * MB, NetflowHelper.getMonthAlarmThreshold(app, 0));
    }

    /** The open home card rebinds when the correction reports new figures (AC_CHANGED). */
    @Test
    public void homeRebindsOnFiguresChanged() {
        NetFlowMainActivity home = open(NetFlowMainActivity.class, forCard(0));
        TextView used = (TextView) home.findViewById(R.id.bill_info_used_value);
        String corrected = SizeFormatter2.formatBytes(30 * MB, true);
        MobileDataManagerClient.getInstance(app).updateRecord(30 * MB, 0);
        assertFalse(corrected.equals(used.getText().toString()));

        BroadcastHelper.sendInternalBroadcast(app, forCard(0).setAction("com.daldato.optimizer.action.AC_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(corrected, used.getText().toString());
    }

    /** The open settings screen refreshes its used-amount row when new figures are announced. */
    @Test
    public void settingsRefreshOnFiguresChanged() {
        NetFLowMonitorSettingActivity settings = open(NetFLowMonitorSettingActivity.class, new Intent());
        TextView used = (TextView) settings.findViewById(R.id.primary_card_wrapper).findViewById(R.id.tile_entry2)
                .findViewById(R.id.dx_preference_summary);
        String corrected = "Used: 30.0 MB";
        MobileDataManagerClient.getInstance(app).updateRecord(30 * MB, 0);
        assertFalse(corrected.equals(used.getText().toString()));

        BroadcastHelper.sendInternalBroadcast(app, new Intent("com.daldato.optimizer.action.AC_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(corrected, used.getText().toString());
    }
}
