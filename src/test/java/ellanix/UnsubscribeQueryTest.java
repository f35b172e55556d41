package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.unsubscribe.activity.UnsubscribeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Value-added services by SMS: the query goes to the operator, its reply becomes the list of
 * subscribed services; busy or unreadable replies don't.
 */
@RunWith(RobolectricTestRunner.class)
public class UnsubscribeQueryTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        NetFlowTestState.reset();
        for (Class<?> type : new Class<?>[]{BusinessSmsReceiver.class, UnsubscribeConfig.class, BusinessDao.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                        && !Modifier.isFinal(field.getModifiers()) && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        AcPrefs.setProvider(app, 0, 0);
    }

    /** Sends the query, confirms it sent, and the operator's reply comes in as an SMS. */
    private void queryAndReply(String reply) throws Exception {
        UnsubscribeManager.startBusinessQuery(app);
        reply(reply);
    }

    private void reply(String reply) throws Exception {
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sent.getDestinationAddress());
        assertEquals("0000", sent.getText());
        sent.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        NetFlowTestState.operatorSms(app, "10086", reply);
        for (int i = 0; i < 100 && UnsubscribeConfig.getInstance(app).isQueryRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void operatorReplyBecomesSubscribedServices() throws Exception {
        queryAndReply("您订购的套餐外包月增值业务有：1、手机报，3元/月，生效时间：2026-01-01；2、彩铃，5元/月，生效时间：2026-02-01。");

        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != null);
        List<?> services = BusinessDao.getInstance(app).queryAll();
        assertEquals(2, services.size());
        BusinessRecord first = (BusinessRecord) services.get(0);
        assertEquals("1", first.getNumber());
        assertEquals("手机报", first.getDescribe());
        assertEquals("3", first.getPrice());
        assertEquals("10086", first.getSmsFrom());
        assertFalse(UnsubscribeConfig.getInstance(app).isQueryRunning());
    }

    @Test
    public void busyReplyEndsQueryWithoutServices() throws Exception {
        queryAndReply("系统繁忙，请稍后再试。");

        assertFalse(UnsubscribeConfig.getInstance(app).isQueryRunning());
        assertEquals(0, BusinessDao.getInstance(app).queryAll().size());
    }

    /** No reply within three minutes: the alarm ends the query. */
    @Test
    public void replyTimeoutAlarmEndsQuery() throws Exception {
        UnsubscribeManager.startBusinessQuery(app);
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnsubscribeConfig.getInstance(app).isQueryRunning());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UnsubscribeConfig.getInstance(app).isQueryRunning());
    }

    /** Listed services are stored as subscribed (2); an unreadable reply changes nothing; "nothing subscribed" marks them unsubscribed (3). */
    @Test
    public void laterRepliesUpdateStoredServices() throws Exception {
        queryAndReply("您订购的套餐外包月增值业务有：1、手机报，3元/月，生效时间：2026-01-01。");
        queryAndReply("您好，欢迎使用。");
        assertEquals("2", ((BusinessRecord) BusinessDao.getInstance(app).queryAll().get(0)).getStatus());
        assertTrue(UnsubscribeConfig.getInstance(app).isQueryRunning());

        NetFlowTestState.operatorSms(app, "10086", "尊敬的客户，您未订购增值业务。");
        for (int i = 0; i < 100 && UnsubscribeConfig.getInstance(app).isQueryRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("3", ((BusinessRecord) BusinessDao.getInstance(app).queryAll().get(0)).getStatus());
    }

    /** The subscriptions screen (the month-end notice's target): its button queries, the reply fills its list. */
    @Test
    public void screenQueryListsTheRepliedServices() throws Exception {
        Intent notice = UnsubscribeManager.getUnsubscribeIntent(app).putExtra("extra.data", "fromNotification");
        UnsubscribeActivity screen = Robolectric.buildActivity(UnsubscribeActivity.class, notice).setup().get();
        ViewGroup root = (ViewGroup) UnsubscribeActivity.getContentView(screen).getParent();
        root.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(root.getChildAt(0).isEnabled());

        reply("您订购的套餐外包月增值业务有：1、手机报，3元/月，生效时间：2026-01-01。");
        ListView rows = UnsubscribeActivity.getContentView(screen);
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rows.getChildCount());
        assertEquals("手机报", ((TextView) rows.getChildAt(0).findViewById(R.id.item_text_name)).getText().toString());
        // The row reads as laid out: the name over its price with the unit, the button with its word at the right.
        NetFlowTestState.assertScreen(screen, new String[] {((TextView) root.getChildAt(0)).getText().toString(), "手机报", "3 yuan a month"});
        android.graphics.Rect price = new android.graphics.Rect(), button = new android.graphics.Rect();
        rows.getChildAt(0).findViewById(R.id.item_text_details).getGlobalVisibleRect(price);
        TextView unsubscribe = (TextView) rows.getChildAt(0).findViewById(R.id.item_button);
        assertTrue(unsubscribe.isShown() && unsubscribe.getGlobalVisibleRect(button) && price.right <= button.left);
        assertEquals("Unsubscribe", unsubscribe.getText().toString());
        assertTrue(root.getChildAt(0).isEnabled());
    }
}
