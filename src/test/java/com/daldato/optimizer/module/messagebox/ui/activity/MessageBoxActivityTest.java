package com.daldato.optimizer.module.messagebox.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message box lists the filed "msgbox" messages, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxActivityTest {

    @Test
    public void listsFiledMessagesNewestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("msgbox", Context.MODE_PRIVATE).edit()
                .putString("msg_a", "older").putLong("time_a", 1000L)
                .putString("msg_b", "newer").putLong("time_b", 2000L).commit();

        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();

        ListView shown = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, shown.getAdapter().getCount());
        assertEquals("newer", shown.getAdapter().getItem(0));
        assertEquals("older", shown.getAdapter().getItem(1));
    }
}
