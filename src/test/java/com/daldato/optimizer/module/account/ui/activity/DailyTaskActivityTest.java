package com.daldato.optimizer.module.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.account.db.AccountDbProvider;

import java.lang.reflect.Field;
import java.util.List;

import ellanix.AccountDatabaseHelper;
import ellanix.AppStartSettles;
import ellanix.NormalTask;
import ellanix.ScoreTaskManager;
import ellanix.SkillTable;
import ellanix.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily task list read from the account provider: a row opens its detail, whose button starts
 * the screen that task's skill names, marked as coming from the task list.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        for (Class c : new Class[] {AccountDatabaseHelper.class, TaskManager.class, ScoreTaskManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Robolectric.setupContentProvider(AccountDbProvider.class, "com.baidu.mobilesecurity.intl.module.account");
    }

    @Test
    public void rowDetailStartsTheTasksScreen() {
        DailyTaskActivity activity = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        List tasks = DailyTaskActivity.getTasks(activity);
        assertEquals(5, tasks.size());
        ListView list = (ListView) activity.findViewById(R.id.task_list);
        assertEquals(6, list.getAdapter().getCount());

        NormalTask task = (NormalTask) tasks.get(2);
        list.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.task_detail).getVisibility());
        assertEquals(task.details[0], ((TextView) activity.findViewById(R.id.detail_title)).getText().toString());

        activity.findViewById(R.id.action).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(new SkillTable().getSkillAction(activity, task.skillId), started.getComponent().getClassName());
        assertEquals(1100, started.getIntExtra("extra.from", 0));
        assertEquals(task.id, started.getIntExtra("task_id", 0));
    }
}
