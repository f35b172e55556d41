package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.optimizer.module.account.db.AccountDbProvider;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account provider as the account tables read it: seeded tasks, skills, levels and medals in
 * account.db, updates through the provider, and the paths it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTablesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Field field = AccountDatabaseHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        Robolectric.setupContentProvider(AccountDbProvider.class, "com.baidu.mobilesecurity.intl.module.account");
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void tablesAreReadThroughTheProvider() {
        List tasks = new TaskTable().getNormalTasks(context);
        assertEquals(5, tasks.size());
        assertEquals(22, ((NormalTask) tasks.get(4)).id);
        assertEquals("com.daldato.optimizer.module.account.ui.activity.DailyTaskActivity",
                new SkillTable().getSkillAction(context, 4));
        assertEquals(50, new LevelTable().getUserLevel(context, 3).score);
        List medals = new MedalTable().getMedals(context);
        assertEquals(18, medals.size());
        assertEquals("http://static.example/apks/icon/medalthr.png", ((MedalItem) medals.get(2)).iconUrl);
        AchievementTask task = new TaskTable().getAchievementTask(context, 7);
        assertEquals(3, task.medalId);
        assertNull(new TaskTable().getAchievementTask(context, 1));
    }

    @Test
    public void providerUpdatesRowsAndRefusesDeleteAndUnknownPaths() {
        Uri skills = Uri.withAppendedPath(AccountDbProvider.contentUri, "skill_table");
        ContentValues values = new ContentValues();
        values.put(SkillTable.COLUMN_ACTION, "x.Y");
        assertEquals(1, context.getContentResolver().update(skills, values, "_id=?", new String[] {"6"}));
        assertEquals("x.Y", new SkillTable().getSkillAction(context, 6));
        assertEquals(0, context.getContentResolver().delete(skills, null, null));
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(AccountDbProvider.contentUri, "other"), null, null, null, null);
        assertNull(cursor);
        assertNull(new SkillTable().getSkillAction(context, 99));
    }
}
