package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.antispam.AntiSpamTestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ellanix.AntiSpamManager;
import ellanix.LabelManager;
import ellanix.SmsInfo;

/** Reporting a blocked SMS from the report screen. */
@RunWith(RobolectricTestRunner.class)
public class SpamSmsReportActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aCheckedBlockedSmsIsReported() throws Exception {
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("10690000", "");
        AntiSpamManager.getInstance(app).shouldIntercept(new SmsInfo("10690000", "Win a prize now", 1L));
        SpamSmsReportActivity activity = Robolectric.buildActivity(SpamSmsReportActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < 40 && (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        StringBuilder row = new StringBuilder();
        texts(list.getAdapter().getView(0, null, list), row);
        assertEquals("[10690000][Blocked spam][1970-01-01 00:00][Win a prize now][]", row.toString());

        list.performItemClick(null, 0, 0);
        activity.findViewById(R.id.bottom_button).performClick();
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("1", AntiSpamTestSupport.column(app, "spamsms", "read"));
        assertTrue(activity.isFinishing());
        assertEquals("Thanks for your report", ShadowToast.getTextOfLatestToast());
    }
}
