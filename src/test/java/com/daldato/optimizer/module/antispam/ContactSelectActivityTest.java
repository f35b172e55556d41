package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.daldato.optimizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

/** The contact multi-picker returns the ticked numbers. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectActivityTest {

    /** Stands in for the phone's contacts provider. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {"Ann", "13800000001"});
            c.addRow(new Object[] {"Bob", "13800000002"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private ContactSelectActivity start() throws InterruptedException {
        ellanix.AppContextHolder.setContext(org.robolectric.RuntimeEnvironment.getApplication());
        ContactSelectActivity activity = Robolectric.buildActivity(ContactSelectActivity.class).setup().get();
        // The contacts load on AsyncTask's pool; its result comes back through the main looper.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 500 && pool.getActiveCount() + pool.getQueue().size() > 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tickedContactsAreReturned() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        ContactSelectActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.lv_contacts);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("13800000002"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void noContactsShowsEmptyViewAndConfirmStaysOff() throws Exception {
        ContactSelectActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        activity.onClick(activity.findViewById(R.id.btn_confirm));
        assertNull(shadowOf(activity).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }
}
