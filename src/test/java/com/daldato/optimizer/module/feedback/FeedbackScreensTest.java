package com.daldato.optimizer.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.stub.FeedbackEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ellanix.FeedbackDatabase;
import ellanix.FeedbackRequestManager;

/**
 * The feedback screens against the stand-in feedback server: a new topic is sent, the list shows
 * it, and a tap opens its conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

    @Before
    public void setUp() throws Exception {
        FeedbackEndpoints.register(StubServer.start());
        for (Class<?> c : new Class<?>[]{FeedbackRequestManager.class, FeedbackDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void waitFor(Activity a, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void newTopicIsSentThenListedAndOpens() throws Exception {
        final Activity write = Robolectric.buildActivity(FeedbackNewTopicActivity.class).setup().get();
        ((EditText) write.findViewById(R.id.feedback_content)).setText("Battery saver does not start");
        write.findViewById(R.id.feedback_send_button).performClick();
        waitFor(write, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return write.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        Activity list = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.feedback_list);
        waitFor(list, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter().getCount() > 1;
            }
        });
        TextView row = (TextView) listView.getAdapter().getView(0, null, listView);
        assertEquals("Battery saver does not start", row.getText().toString());

        listView.performItemClick(row, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedbackConversationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("topic_id").length() > 0);
    }

    private static void send(String text) throws Exception {
        final Activity write = Robolectric.buildActivity(FeedbackNewTopicActivity.class).setup().get();
        ((EditText) write.findViewById(R.id.feedback_content)).setText(text);
        write.findViewById(R.id.feedback_send_button).performClick();
        waitFor(write, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return write.isFinishing();
            }
        });
    }

    /** Back from new topics the list reloads once; a page loaded after that stays when the list shows again. */
    @Test
    public void sentTopicsReloadTheListOnceThenMorePagesStay() throws Exception {
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
        final Activity list = c.get();
        final ListView listView = (ListView) list.findViewById(R.id.feedback_list);
        list.findViewById(R.id.new_topic_btn).performClick();
        c.pause();
        for (int i = 0; i <= 10; i++) {
            send("Topic " + i);
        }
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        c.resume();
        waitFor(list, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter().getCount() == 11;
            }
        });
        list.findViewById(R.id.feedback_list_more).performClick();
        waitFor(list, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter().getCount() == 12;
            }
        });

        // Back from a topic's conversation: the list keeps both pages.
        c.pause().resume();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(12, listView.getAdapter().getCount());
    }
}
