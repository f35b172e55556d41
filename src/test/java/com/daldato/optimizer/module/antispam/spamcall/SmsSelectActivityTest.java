package com.daldato.optimizer.module.antispam.spamcall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.daldato.optimizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The SMS multi-picker returns the senders of the ticked messages, repeats kept. */
@RunWith(RobolectricTestRunner.class)
public class SmsSelectActivityTest {

    /** Stands in for the phone's SMS provider. */
    public static class Sms extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {3L, "10086", "Bill due", 3000L});
            c.addRow(new Object[] {2L, "10086", "Plan changed", 2000L});
            c.addRow(new Object[] {1L, "95555", "Code 1234", 1000L});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void tickedMessagesReturnTheirNumbers() {
        Robolectric.setupContentProvider(Sms.class, "sms");
        SmsSelectActivity activity = Robolectric.buildActivity(SmsSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.sms_list_view);
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            list.performItemClick(row, i, i);
        }
        activity.findViewById(R.id.sms_select_ok_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("10086", "10086"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("data"));
    }
}
