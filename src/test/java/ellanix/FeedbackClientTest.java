package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daldato.optimizer.stub.FeedbackEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feedback client against the stand-in feedback server: a topic is submitted, listed, answered
 * by support and its messages read; the answer flags a new reply.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackClientTest {
    private FeedbackEndpoints server;
    private Application app;
    private int code;
    private ArrayList data;

    @Before
    public void setUp() throws Exception {
        server = FeedbackEndpoints.register(StubServer.start());
        for (Class<?> c : new Class<?>[]{FeedbackRequestManager.class, FeedbackDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
    }

    private class Wait implements TopicCallback, ReplyCallback {
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onTopics(int id, int result, ArrayList list) {
            if (result != 5) {
                code = result;
                data = list;
                done.countDown();
            }
        }

        @Override
        public void onReplies(int id, int result, ArrayList list) {
            onTopics(id, result, list);
        }

        void await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void topicIsSubmittedListedAnsweredAndRead() throws Exception {
        FeedbackRequestManager m = FeedbackRequestManager.getInstance(app);
        Wait w = new Wait();
        m.submitTopic(3, new TopicEntry("", "The cleaner stops at 50%"), w);
        w.await();
        assertEquals(0, code);

        w = new Wait();
        m.getTopicsByPage(1, 1, w);
        w.await();
        assertEquals(0, code);
        ReplyEntry topic = (ReplyEntry) data.get(0);
        assertEquals("The cleaner stops at 50%", topic.getContent());
        assertFalse(topic.hasNewReply());

        server.answer(topic.getId(), "Fixed in the next version");
        new UpdateCheckTask(FeedbackManager.getInstance(app)).run();
        assertTrue(FeedbackReplyPrefsFacade.hasNewFeedbackReply(app));

        w = new Wait();
        m.getRepliesByPage(2, 1, topic, w);
        w.await();
        assertEquals(2, data.size());
        assertEquals("Fixed in the next version", ((ReplyEntry) data.get(1)).getContent());
    }

    @Test
    public void emptyTextIsRefusedAndPageZeroGivesNothing() throws Exception {
        FeedbackRequestManager m = FeedbackRequestManager.getInstance(app);
        Wait w = new Wait();
        m.submitTopic(3, new TopicEntry("", ""), w);
        w.await();
        assertEquals(2, code);

        // Blank text passes the client's check; the server refuses it.
        w = new Wait();
        m.submitTopic(3, new TopicEntry("", "  "), w);
        w.await();
        assertEquals(3, code);

        w = new Wait();
        m.getTopicsByPage(1, 0, w);
        w.await();
        assertEquals(2, code);
        assertTrue(m.saveDraft(new ReplyEntry(null, "9", "unsent", false, 1)));
    }
}
