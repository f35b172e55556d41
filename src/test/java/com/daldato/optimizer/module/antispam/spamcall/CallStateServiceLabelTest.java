package com.daldato.optimizer.module.antispam.spamcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.antispam.AntiSpamTestSupport;
import com.daldato.optimizer.module.antispam.ui.MarkerDialogView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ellanix.AppStartSettles;
import ellanix.LabelManager;
import ellanix.QueryLocationFloatingManager;

/** The caller window and the marking pop-up the call service shows around a call. */
@RunWith(RobolectricTestRunner.class)
public class CallStateServiceLabelTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(CallStateService.class).create();
    }

    private void phoneState(int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void answeringAMarkedNumberShowsItsLabelInTheCallerWindow() throws Exception {
        String[] labels = app.getResources().getStringArray(ellanix.R.array.phone_label_names);
        LabelManager.getInstance().getLabelStore(app).markNumber("13900139003", labels[1], 3);

        phoneState(TelephonyManager.CALL_STATE_RINGING, "13900139003");
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, "13900139003");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 50 && shown.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (View v : windows()) {
                texts(v, shown);
            }
        }
        assertEquals(labels[1], QueryLocationFloatingManager.getCurrentLabel().getLabel());
        assertTrue(shown.toString(), shown.toString().startsWith("[" + labels[1] + "]"));
        assertTrue(shown.toString(), shown.toString().contains("[13900139003][China Mobile]"));
    }

    private static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void aStrangerCallThatEndsOffersLabelsAndATapMarksTheNumber() throws Exception {
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13900139005");
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, "13900139005");
        phoneState(TelephonyManager.CALL_STATE_IDLE, "13900139005");
        View marker = null;
        for (View v : windows()) {
            marker = v instanceof MarkerDialogView ? v : marker;
        }
        StringBuilder shown = new StringBuilder();
        texts(marker, shown);
        assertTrue(shown.toString(), shown.toString().startsWith("[Mark this number: 13900139005][Harassment][Fraud]"));

        marker.findViewById(R.id.antispam_popup_row_label2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fraud", LabelManager.getInstance().getLabelStore(app).getCachedLabel("13900139005", "test").getLabel());
    }
}
