package com.daldato.optimizer.module.messagebox.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldato.optimizer.server.RecommendInfo;

import ellanix.MsgBoxRecommendHandler;
import ellanix.RecommendTypeRegistry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The message box lists the filed "msgbox" messages, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxActivityTest {

    private static void file(RecommendTypeRegistry registry, String id, String content) {
        RecommendInfo info = new RecommendInfo();
        info.recommendId = id;
        info.content = content;
        registry.handleRecommends("msgbox", Collections.singletonList(info));
    }

    @Test
    public void listsFiledMessagesNewestFirst() throws Exception {
        Field instance = MsgBoxRecommendHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        RecommendTypeRegistry registry = new RecommendTypeRegistry(app);
        file(registry, "a", "older");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        file(registry, "b", "newer");

        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();

        ListView shown = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, shown.getAdapter().getCount());
        assertEquals("newer", shown.getAdapter().getItem(0));
        assertEquals("older", shown.getAdapter().getItem(1));
    }
}
