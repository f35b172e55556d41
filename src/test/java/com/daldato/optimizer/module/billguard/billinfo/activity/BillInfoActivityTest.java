package com.daldato.optimizer.module.billguard.billinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMainActivity;
import com.daldato.optimizer.stub.BillInfoEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import ellanix.AntiCostUtils;
import ellanix.AppStartSettles;
import ellanix.BillInfoHelper;
import ellanix.BillInfoManager;
import ellanix.BillSmsReceiver;
import ellanix.NetFlowTestState;
import ellanix.OperatorConfig;

/** The phone-bill screen: a query sends the operator's codes by SMS, and the operator's replies fill in the bill and its plan rows. */
@RunWith(RobolectricTestRunner.class)
public class BillInfoActivityTest {
    private Application app;
    private BillInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        BillInfoEndpoints.register(StubServer.start());
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        // Singletons that keep an earlier test's Application.
        NetFlowTestState.reset();
        for (Object[] f : new Object[][] {{BillInfoManager.class, "instance"}, {BillSmsReceiver.class, "smsReceiver"},
                {BillSmsReceiver.class, "billSendReceiver"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        BillInfoHelper.resetCounters();
        AntiCostUtils.saveTemplateItems(app, new java.util.ArrayList());
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        OperatorConfig.getInstance(app).saveIndexes(0, 0, 0);
        // Opened as the data-usage home opens it: from the card's detail panel.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        NetFlowMainActivity home = Robolectric.buildActivity(NetFlowMainActivity.class,
                new Intent(app, NetFlowMainActivity.class).putExtra("extra.netflow.card", 0)).setup().get();
        home.findViewById(R.id.wifi_panel).performClick();
        activity = Robolectric.buildActivity(BillInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @After
    public void awaitCorrection() {
        // The plan correction runs on its own thread; it ends before the next test resets Android.
        AppStartSettles.awaitThreads("ellanix.CorrectSmsTask");
    }

    /** Idles the main looper until the query thread has done what the condition waits for. */
    private void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private void reply(String text) throws Exception {
        Intent reply = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        reply.putExtra("pdus", new Object[] {ucs2DeliverPdu("10086", text)});
        reply.putExtra("format", "3gpp");
        app.sendBroadcast(reply);
    }

    /** The visible texts under the view, each in brackets. */
    private static String shown(View v) {
        if (!v.isShown()) {
            return "";
        }
        String out = v instanceof TextView ? "[" + ((TextView) v).getText() + "]" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out += shown(((ViewGroup) v).getChildAt(i));
        }
        return out;
    }

    @Test
    public void querySendsTheCodesAndTheOperatorsRepliesShowTheBalanceAndPlanRows() throws Exception {
        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        activity.findViewById(R.id.button).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.bg_sent_sms).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("10086", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("HF", sms.getLastSentTextMessageParams().getText());
        assertEquals(3, BillInfoHelper.successCount);

        reply("尊敬的客户，您的余额为8.50元。");
        final TextView balance = (TextView) activity.findViewById(R.id.bill_info_balance);
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !"--".equals(balance.getText().toString());
            }
        });
        assertEquals(app.getString(R.string.bill_info_yuan, "8.50"), balance.getText().toString());
        String lowBalance = app.getString(R.string.bg_recharge_notification_desp, "8.50");
        boolean notified = false;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            notified |= lowBalance.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertTrue(notified);

        reply("您本月套餐流量共2048MB，已用512MB。语音共200分钟，剩余150分钟。");
        final View content = activity.findViewById(R.id.content);
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return shown(content).contains("[Plan]");
            }
        });
        assertTrue(shown(content), shown(content).endsWith("[Plan][Data Left: 1536 MB][512 MB of 2048 used]"
                + "[Calls Left: 150 min][50 min of 200 used]"));
    }

    @Test
    public void withoutNetworkNoCodeIsSentAndTheQueryEnds() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        activity.findViewById(R.id.button).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.button).isEnabled();
            }
        });
        assertNull(sms.getLastSentTextMessageParams());
        assertEquals(app.getString(R.string.bg_net_connect_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.empty).isShown());
    }

    /** A GSM SMS-DELIVER PDU from a national short number, UCS-2 text. */
    static byte[] ucs2DeliverPdu(String from, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {0x00, 0x04, (byte) from.length(), (byte) 0x81});
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(new byte[] {0x00, 0x08, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00});
        byte[] body = text.getBytes("UTF-16BE");
        out.write(body.length);
        out.write(body);
        return out.toByteArray();
    }
}
