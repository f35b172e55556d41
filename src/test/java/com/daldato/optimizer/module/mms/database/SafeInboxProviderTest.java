package com.daldato.optimizer.module.mms.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The safe inbox's tables through its provider URIs. */
@RunWith(RobolectricTestRunner.class)
public class SafeInboxProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private int changes;

    private Uri uri(String path) {
        return Uri.withAppendedPath(SafeInboxProvider.contentUri, path);
    }

    private String classify(String path) {
        Cursor c = resolver.query(uri(path), new String[] {"classify_type"}, null, null, "msg_id");
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(sb.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return sb.toString();
    }

    private ContentValues classifyRow(long msgId, String type) {
        ContentValues v = new ContentValues();
        v.put("msg_id", msgId);
        v.put("classify_type", type);
        v.put("thread_id", 3L);
        return v;
    }

    @Test
    public void classifyRowsReplaceByMessageAndABurstNotifiesOncePerPath() {
        resolver.registerContentObserver(uri("smsclassify"), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes++;
            }
        });
        resolver.insert(uri("smsclassify"), classifyRow(7, "bank"));
        resolver.insert(uri("smsclassify"), classifyRow(8, "ads"));
        Uri replaced = resolver.insert(uri("smsclassify"), classifyRow(7, "express"));
        ContentValues read = new ContentValues();
        read.put("classify_type", "bank");
        assertEquals(1, resolver.update(uri("smsclassify/" + replaced.getLastPathSegment()), read,
                "thread_id = ?", new String[] {"3"}));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        assertEquals("bank,ads", classify("smsclassify"));
        assertEquals("bank", classify("smsclassify/" + replaced.getLastPathSegment()));
        assertEquals(2, changes); // the three table inserts collapse into one, the row update is one more
        assertEquals(2, resolver.delete(uri("smsclassify"), "thread_id = ?", new String[] {"3"}));
    }

    @Test
    public void itemPathsAndUnknownPathsAreRefused() {
        assertNull(resolver.insert(uri("top/1"), new ContentValues()));
        assertNull(resolver.query(uri("inbox"), null, null, null, null));
        try {
            resolver.delete(uri("top/1"), null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.update(uri("inbox"), new ContentValues(), null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
