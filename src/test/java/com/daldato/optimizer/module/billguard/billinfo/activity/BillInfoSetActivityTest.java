package com.daldato.optimizer.module.billguard.billinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.common.ui.view.PickSelectView;
import com.daldato.optimizer.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ellanix.AlarmHelper;
import ellanix.AppStartSettles;
import ellanix.BillGuardPrefs;
import ellanix.BillInfoManager;
import ellanix.NetCorrectController;
import ellanix.NetCorrectManager;
import ellanix.OperatorConfig;
import ellanix.ProvinceTables;
import ellanix.ServiceLocator;

/** The bill-query settings (opened from the bill screen's title bar) and the query-SMS picker they open. */
@RunWith(RobolectricTestRunner.class)
public class BillInfoSetActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[] {BillInfoManager.class, OperatorConfig.class, NetCorrectManager.class,
                ServiceLocator.class, NetCorrectController.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        // the codes were fetched for Beijing, China Mobile, first brand
        OperatorConfig.getInstance(app).saveIndexes(0, 0, 0);
        OperatorConfig.getInstance(app).saveIfChanged();
    }

    @After
    public void awaitCorrection() {
        // The plan correction runs on its own thread; it ends before the next test resets Android.
        AppStartSettles.awaitThreads("ellanix.CorrectSmsTask");
    }

    @Test
    public void showsTheSavedQueryTogglesAutoQueryAndOpensThePicker() {
        BillInfoSetActivity activity = Robolectric.buildActivity(BillInfoSetActivity.class,
                new Intent(app, BillInfoSetActivity.class)).setup().get();
        String[] brands = app.getResources().getStringArray(ProvinceTables.vendorArrayIds[0]);
        assertEquals("Beijing China Mobile " + brands[0], ((TextView) activity.findViewById(R.id.bg_set_query_sms)
                .findViewById(R.id.dx_preference_summary)).getText().toString());

        DxPreference auto = (DxPreference) activity.findViewById(R.id.bg_set_auto_query);
        auto.performClick();
        assertFalse(BillGuardPrefs.isBillAutoQuerySwitch(app));
        auto.performClick();
        assertTrue(BillGuardPrefs.isBillAutoQuerySwitch(app));
        assertTrue(AlarmHelper.isAlarmSet(app, "com.daldato.optimizer.action.BILLINFO_AUTO_REQUERY"));

        activity.findViewById(R.id.bg_set_query_sms).performClick();
        assertEquals(QuerySmsInfoSetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherOperatorIsConfirmedThenSavedAndTheOldCodesDropped() {
        BillGuardPrefs.setBillinfoHfye(app, "8.50");
        QuerySmsInfoSetActivity activity = Robolectric.buildActivity(QuerySmsInfoSetActivity.class,
                new Intent(app, QuerySmsInfoSetActivity.class)).setup().get();
        PickSelectView type = (PickSelectView) activity.findViewById(R.id.bg_query_type);
        PickSelectView item = (PickSelectView) activity.findViewById(R.id.bg_query_item);
        type.setValue(1);
        QuerySmsInfoSetActivity.refreshItemsFor(activity, -1);
        assertEquals(-1, item.getValue());
        item.setValue(0);

        activity.findViewById(R.id.nf_net_flow_monitor_package_activity_06ce).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(1, OperatorConfig.getInstance(app).getCategoryIndex());
        ask.findViewById(R.id.dialog_negative).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", BillGuardPrefs.getBillinfoHfye(app));
    }
}
