package com.daldato.optimizer.module.mms.ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class ClassifyMessageActivityTest {

    @Test
    public void listsOnlyVerificationCodeMessages() {
        ShadowContentResolver.registerProviderInternal("sms", new InboxProvider());
        ClassifyMessageActivity activity = Robolectric.buildActivity(ClassifyMessageActivity.class,
                ClassifyMessageActivity.createIntent(RuntimeEnvironment.getApplication(), "validation_code"))
                .setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("95588: Your verification code is 482913, valid for 5 minutes.", list.getAdapter().getItem(0));
    }

    /** The system SMS inbox with two messages. */
    public static class InboxProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] { "95588", "Your verification code is 482913, valid for 5 minutes." });
            c.addRow(new Object[] { "10086", "Your monthly bill is ready." });
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
