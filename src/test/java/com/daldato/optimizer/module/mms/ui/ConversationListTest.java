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

/** The inbox lists each conversation once, with its newest message. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /** The system SMS store, newest first. */
    public static class SmsStore extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {2L, "10086", "Your balance is 12.50"});
            cursor.addRow(new Object[] {1L, "13800138000", "See you at six"});
            cursor.addRow(new Object[] {2L, "10086", "Query received"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void oneRowPerThreadWithItsNewestMessage() {
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        ConversationList screen = Robolectric.buildActivity(ConversationList.class).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("10086: Your balance is 12.50", list.getAdapter().getItem(0));
        assertEquals("13800138000: See you at six", list.getAdapter().getItem(1));
    }
}
