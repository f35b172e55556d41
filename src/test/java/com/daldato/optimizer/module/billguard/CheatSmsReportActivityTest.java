package com.daldato.optimizer.module.billguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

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
import ellanix.CheatSmsItem;
import ellanix.LabelManager;

/** The fraud-SMS report lists flagged messages first and stores the ticked ones as reports. */
@RunWith(RobolectricTestRunner.class)
public class CheatSmsReportActivityTest {

    /** Stands in for the phone's SMS inbox. */
    public static class Inbox extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {2L, "10086", "Your bill is ready", 3000L, 0});
            c.addRow(new Object[] {1L, "95123", "You won a prize, pay the fee", 2000L, 0});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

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
    public void flaggedFirstAndTickedMessageIsReported() {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        LabelManager.getInstance().getLabelManager(RuntimeEnvironment.getApplication())
                .markNumber("95123", "Fraud", 3);
        CheatSmsReportActivity activity = Robolectric.buildActivity(CheatSmsReportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("95123", ((CheatSmsItem) list.getAdapter().getItem(0)).getSms().address);
        assertEquals("2 messages, 1 of them suspicious",
                ((TextView) activity.findViewById(R.id.summary_text)).getText().toString());

        // nothing ticked: only a toast, nothing stored
        activity.findViewById(R.id.report_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, reports(activity));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.findViewById(R.id.report_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports(activity));
        assertTrue(activity.isFinishing());
    }

    private static int reports(CheatSmsReportActivity activity) {
        Cursor c = activity.getContentResolver().query(Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "smsreport"),
                new String[] {"number"}, "number = ?", new String[] {"95123"}, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
