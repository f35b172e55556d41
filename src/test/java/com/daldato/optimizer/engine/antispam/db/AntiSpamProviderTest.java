package com.daldato.optimizer.engine.antispam.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider's paths over the anti-spam tables. */
@RunWith(RobolectricTestRunner.class)
public class AntiSpamProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri uri(String path) {
        return Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, path);
    }

    private int count(String path) {
        android.database.Cursor c = resolver.query(uri(path), null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void smsPathsSplitOnTagAndIdsAndSegmentsFilter() {
        ContentValues v = new ContentValues();
        v.put("number", "10086");
        v.put("tag", 59);
        v.put("categoryId", "ads");
        resolver.insert(uri("category"), v);
        v.put("tag", 0);
        Uri plain = resolver.insert(uri("spamsms"), v);
        v.clear();
        v.put("keywords", "loan");
        resolver.insert(uri("keywords"), v);

        assertEquals(1, count("spamsms"));
        assertEquals(1, count("category"));
        assertEquals(2, count("category/ads"));
        assertEquals(1, count("keywords/loan"));
        assertEquals(0, count("keywords/o'k"));
        assertEquals(1, resolver.delete(uri("spamsms/" + plain.getLastPathSegment()), null, null));
        assertEquals(0, count("spamsms"));
    }

    @Test
    public void unknownPathsAreRefused() {
        assertNull(resolver.query(uri("nothing"), null, null, null, null));
        assertNull(resolver.insert(uri("spamsms/3"), new ContentValues()));
        try {
            resolver.delete(uri("nothing"), null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
