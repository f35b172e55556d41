package com.daldato.optimizer.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.daldato.optimizer.CommonIntentService;
import com.daldato.optimizer.module.account.db.AccountDbProvider;
import com.daldato.optimizer.module.paysecurity.PaymentEnterActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ellanix.AccountDatabaseHelper;
import ellanix.AchievementTask;
import ellanix.AppStartSettles;
import ellanix.ScoreTaskManager;
import ellanix.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cloud message reaches the receiver, goes through the common service and adds its score. */
@RunWith(RobolectricTestRunner.class)
public class CloudMsgReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        for (Class c : new Class[] {AccountDatabaseHelper.class, TaskManager.class, ScoreTaskManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Robolectric.setupContentProvider(AccountDbProvider.class, "com.baidu.mobilesecurity.intl.module.account");
        app = RuntimeEnvironment.getApplication();
    }

    /** Sends the message and runs the service on the intent the receiver started. */
    private void deliver(Intent msg) throws Exception {
        msg.setClass(app, CloudMsgReceiver.class);
        app.sendBroadcast(msg);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.daldato.optimizer.action.CLOUD_MSG", started.getAction());
        CommonIntentService service = Robolectric.buildService(CommonIntentService.class, started).create().get();
        Method handle = CommonIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, started);
    }

    @Test
    public void scoreMessageAddsExperience() throws Exception {
        int before = TaskManager.getInstance(app).getTaskState().exp;
        deliver(new Intent().putExtra("msg_order", "add_account_score")
                .putExtra("add_score", 30).putExtra("score_text", "+30 points"));
        assertEquals(before + 30, TaskManager.getInstance(app).getTaskState().exp);
    }

    @Test
    public void scoreWithoutTextAndUnknownOrdersChangeNothing() throws Exception {
        int before = TaskManager.getInstance(app).getTaskState().exp;
        deliver(new Intent().putExtra("msg_order", "add_account_score")
                .putExtra("add_score", 30));
        deliver(new Intent().putExtra("msg_order", "other"));
        assertEquals(before, TaskManager.getInstance(app).getTaskState().exp);
    }

    /** "do_task" opens the task's screen as a task, and that screen unlocks the achievement. */
    @Test
    public void taskMessageOpensItsScreenWhichUnlocksTheAchievement() throws Exception {
        deliver(new Intent().putExtra("msg_order", "do_task").putExtra("task_id", 23));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentEnterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1100, open.getIntExtra("extra.from", 0));

        Robolectric.buildActivity(PaymentEnterActivity.class, open).create();
        AchievementTask unlocked = null;
        for (Object t : TaskManager.getInstance(app).getTaskState().medalTasks) {
            unlocked = ((AchievementTask) t).id == 23 ? (AchievementTask) t : unlocked;
        }
        assertEquals(1, unlocked.getStatus());
    }
}
