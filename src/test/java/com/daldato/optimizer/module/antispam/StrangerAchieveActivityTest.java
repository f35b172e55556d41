package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

import ellanix.AppContextHolder;
import ellanix.BroadcastHelper;
import ellanix.LabelManager;
import ellanix.PhoneLabelManager;

/** The marked-numbers page lists the user's marks and reloads on the achievement broadcast. */
@RunWith(RobolectricTestRunner.class)
public class StrangerAchieveActivityTest {

    @Before
    public void setUp() throws Exception {
        Field f = LabelManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        });
    }

    @Test
    public void listsMarksAndReloadsOnRefresh() {
        PhoneLabelManager labels = LabelManager.getInstance().getLabelManager(RuntimeEnvironment.getApplication());
        labels.markNumber("95123", "Fraud", 3);
        StrangerAchieveActivity activity = Robolectric.buildActivity(StrangerAchieveActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_achieve_phone_name);
        assertEquals("Fraud(95123)", name.getText().toString());

        labels.markNumber("10010", "Sales", 3);
        BroadcastHelper.sendInternalBroadcast(activity,
                new Intent("com.daldato.optimizer.engine.action.ANTISPAM_ACHIEVE_REFRESH"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
    }
}
