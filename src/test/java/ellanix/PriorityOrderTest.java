package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Queued work runs by priority: smaller value first, then earlier enqueue time. */
@RunWith(RobolectricTestRunner.class)
public class PriorityOrderTest {

    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch started = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);

    private final Runnable blocker = new Runnable() {
        public void run() {
            started.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }
    };

    private Runnable record(final String name, final CountDownLatch done) {
        return new Runnable() {
            public void run() {
                ran.add(name);
                done.countDown();
            }
        };
    }

    @Test
    public void backgroundTasksWaitingForTheSingleThreadRunByPriority() throws Exception {
        TaskExecutor executor = TaskExecutor.getInstance();
        CountDownLatch done = new CountDownLatch(3);
        executor.executeBkg(blocker);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        executor.executeBkgWithPriority(record("9", done), 9);
        executor.executeBkgWithPriority(record("1", done), 1);
        executor.executeBkgWithPriority(record("5", done), 5);
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("1", "5", "9"), ran);
    }

    @Test
    public void submittedFuturesAreOrderedByTheTaskTheyWrap() throws Exception {
        PriorityThreadPool pool = new PriorityThreadPool(1, 1, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue(), new ThreadPoolExecutor.AbortPolicy());
        CountDownLatch done = new CountDownLatch(4);
        pool.submit(blocker);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        pool.submit(task("t200", 5, 200, done));
        pool.submit(task("t100", 5, 100, done));
        pool.submit(task("t300", 5, 300, done));
        pool.submit(task("urgent", 1, 400, done), "result");
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("urgent", "t100", "t200", "t300"), ran);
        pool.shutdown();

        PriorityFutureTask a = new PriorityFutureTask(pool, task("a", 1, 0, done), null);
        assertEquals(0, a.compareTo(new PriorityFutureTask(pool, blocker, null)));
        assertEquals(-1, a.compareTo(null));
        try {
            pool.submit((Runnable) null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    private PriorityTask task(String name, int priority, long enqueueTime, CountDownLatch done) {
        PriorityTask task = new PriorityTask(record(name, done), false, priority);
        task.setEnqueueTime(enqueueTime);
        return task;
    }
}
