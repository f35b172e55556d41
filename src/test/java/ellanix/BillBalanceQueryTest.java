package ellanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.daldato.optimizer.module.recharge.RechargeMainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The balance query by SMS: the operator's balance code is texted, the reply is read with the
 * stored rule, and a low balance raises the notification that opens recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class BillBalanceQueryTest {
    private static final String RULES = "{\"responseHeader\":{\"errcode\":200},\"response\":{\"codes\":"
            + "{\"hfye\":{\"receiver\":\"10086\",\"regex\":\"余额(?<kyye>[0-9.]+)元\",\"code\":\"YE\"}}}}";
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        NetFlowTestState.reset();
        for (Class<?> type : new Class<?>[]{BillSmsReceiver.class, BillInfoHelper.class, BillInfoManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.getType() == int.class) {
                        field.setInt(null, 0);
                    } else if (field.getType() == boolean.class) {
                        field.setBoolean(null, false);
                    } else if (!field.getType().isPrimitive() && field.getType() != String.class
                            && !Runnable.class.isAssignableFrom(field.getType())) {
                        field.set(null, null);
                    }
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        BillGuardPrefs.setBillinfoCorrectDataJson(app, RULES);
    }

    private void queryAndReply(String reply) throws Exception {
        BillInfoHelper.handleBillResult(app, BillInfoManager.getInstance(app).getCachedBillInfo());
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sent.getDestinationAddress());
        assertEquals("YE", sent.getText());
        sent.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        NetFlowTestState.operatorSms(app, "10086", reply);
        // The reply is read on a thread of its own; its balance broadcast then reaches the main looper.
        for (int i = 0, settled = 0; i < 150 && settled < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            settled += BillGuardPrefs.getBillinfoHfye(app).isEmpty() ? 0 : 1;
        }
    }

    @Test
    public void lowBalanceReplyIsStoredAndOffersRecharge() throws Exception {
        queryAndReply("尊敬的客户，您的账户余额5.20元。");

        assertEquals("5.20", BillGuardPrefs.getBillinfoHfye(app));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(RechargeMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("flag_from_notifi", open.getStringExtra("extra.data"));
    }

    @Test
    public void balanceAboveThresholdIsStoredWithoutNotice() throws Exception {
        queryAndReply("尊敬的客户，您的账户余额58.00元。");
        assertEquals("58.00", BillGuardPrefs.getBillinfoHfye(app));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
