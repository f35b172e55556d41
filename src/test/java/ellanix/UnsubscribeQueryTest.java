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
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.unsubscribe.activity.UnsubscribeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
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

    /** A reply in two parts is joined under the operator's number, though another 10 number's message came in first. */
    @Test
    public void splitReplyIsKeptUnderTheOperatorsNumber() {
        ArrayList<SmsItem> inbox = new ArrayList<SmsItem>();
        for (String[] sms : new String[][] {{"10010", "话费余额10元"}, {"10086", "(1/2)您订购的增值业务有："}, {"10086", "(2/2)1、手机报，3元/月。"}}) {
            SmsItem item = new SmsItem();
            item.address = sms[0];
            item.body = sms[1];
            inbox.add(item);
        }
        assertEquals(Collections.singletonMap("10086", "您订购的增值业务有：1、手机报，3元/月。"),
                UnsubscribeManager.buildBusinessMap(inbox, "10086", true));
    }

    /** A query whose SMS failed to send leaves no start mark: the next query reads replies from the inbox as it is then. */
    @Test
    public void queryAfterFailedSendReadsFromItsOwnStart() throws Exception {
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("sms", new Inbox());
        Inbox.latestId = 5;
        UnsubscribeManager.startBusinessQuery(app);
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
                .send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UnsubscribeConfig.getInstance(app).isQueryRunning());

        Inbox.latestId = 8;
        UnsubscribeManager.startBusinessQuery(app);
        assertEquals(8, BusinessSmsReceiver.getQueryStartTime());
    }

    /** The SMS inbox, answering only the query for its latest id. */
    public static class Inbox extends android.content.ContentProvider {
        static long latestId;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            if (projection.length == 1) {
                cursor.addRow(new Object[] {latestId});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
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

    /** Listed services are stored ready to unsubscribe (1); an unreadable reply changes nothing; "nothing subscribed" marks them unsubscribed (3). */
    @Test
    public void laterRepliesUpdateStoredServices() throws Exception {
        queryAndReply("您订购的套餐外包月增值业务有：1、手机报，3元/月，生效时间：2026-01-01。");
        queryAndReply("您好，欢迎使用。");
        assertEquals("1", ((BusinessRecord) BusinessDao.getInstance(app).queryAll().get(0)).getStatus());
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
        NetFlowTestState.assertScreen(screen, new String[] {"Monthly services", ((TextView) root.getChildAt(0)).getText().toString(), "手机报", "3 yuan a month"});
        android.graphics.Rect price = new android.graphics.Rect(), button = new android.graphics.Rect();
        rows.getChildAt(0).findViewById(R.id.item_text_details).getGlobalVisibleRect(price);
        TextView unsubscribe = (TextView) rows.getChildAt(0).findViewById(R.id.item_button);
        assertTrue(unsubscribe.isShown() && unsubscribe.getGlobalVisibleRect(button) && price.right <= button.left);
        assertEquals("Unsubscribe", unsubscribe.getText().toString());
        assertTrue(root.getChildAt(0).isEnabled());
    }

    /** A touch on a listed service's Unsubscribe sends its number to the reply's sender; a later reply without it shows it done. */
    @Test
    public void screenUnsubscribesAListedService() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        UnsubscribeActivity screen = Robolectric.buildActivity(UnsubscribeActivity.class, UnsubscribeManager.getUnsubscribeIntent(app)).setup().get();
        ViewGroup root = (ViewGroup) UnsubscribeActivity.getContentView(screen).getParent();
        touch(screen, root.getChildAt(0));
        reply("您订购的套餐外包月增值业务有：1、彩铃，5元/月，生效时间：2026-03-01；2、手机视频，10元/月，生效时间：2026-06-01；3、来电提醒，2元/月，生效时间：2026-08-15。");
        assertShows(screen, "彩铃", "enabled");
        assertShows(screen, "来电提醒", "enabled");

        touch(screen, assertShows(screen, "手机视频", "enabled").findViewById(R.id.item_button));
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sent.getDestinationAddress());
        assertEquals("2", sent.getText());
        assertShows(screen, "手机视频", "Failed");
        assertShows(screen, "彩铃", "enabled");
        assertShows(screen, "来电提醒", "enabled");

        touch(screen, root.getChildAt(0));
        reply("您订购的套餐外包月增值业务有：1、彩铃，5元/月，生效时间：2026-03-01；2、来电提醒，2元/月，生效时间：2026-08-15。");
        assertShows(screen, "手机视频", "Done");
        assertShows(screen, "来电提醒", "enabled");
    }

    /** A finger down and up on the view where the screen shows it. */
    private static void touch(Activity screen, android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service's laid-out row shows its button enabled or disabled, or in its place the status word (waited for while the list reloads). */
    private static android.view.View assertShows(UnsubscribeActivity screen, String name, String expected) throws Exception {
        String shown = null;
        android.view.View row = null;
        for (int i = 0; i < 100 && !expected.equals(shown); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ListView rows = UnsubscribeActivity.getContentView(screen);
            for (int j = 0; j < rows.getChildCount(); j++) {
                if (name.equals(((TextView) rows.getChildAt(j).findViewById(R.id.item_text_name)).getText().toString())) {
                    row = rows.getChildAt(j);
                    android.view.View button = row.findViewById(R.id.item_button);
                    shown = button.isShown() ? (button.isEnabled() ? "enabled" : "disabled")
                            : ((TextView) row.findViewById(R.id.item_text_status)).getText().toString();
                }
            }
        }
        assertEquals(name, expected, shown);
        return row;
    }
}
