package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import ellanix.SizeFormatter2;

/** Storage clean as the home screen's card opens it: it scans the storage and shows what it found. */
@RunWith(RobolectricTestRunner.class)
public class StorageCleanActivityTest {

    @Test
    public void homeCardOpensTheScanThatShowsTheLeftoversFound() throws Exception {
        Class[] singletons = { TrashScanManager.class, TrashPhotoScanManager.class };
        for (int i = 0; i < singletons.length; i++) {
            Field f = singletons[i].getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 40000, 40000);
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.gone.app/files/cache.db");
        leftover.getParentFile().mkdirs();
        Files.write(leftover.toPath(), new byte[4096]);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), StorageCleanActivity.class);
        ActivityController<StorageCleanActivity> controller = Robolectric.buildActivity(StorageCleanActivity.class, open).setup();
        controller.windowFocusChanged(true);
        TextView appTrash = (TextView) controller.get().findViewById(R.id.block_configs_text);
        String expected = SizeFormatter2.format(4096, true);
        for (int i = 0; i < 500 && !expected.equals(appTrash.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(expected, appTrash.getText().toString());
        assertTrue(leftover.exists());
    }

    @Test
    public void withoutStorageItShowsThatTheCardIsMissingAndScansNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        StorageCleanActivity activity = Robolectric.buildActivity(StorageCleanActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.sdcard_unavailable).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.clean_header).getVisibility());
    }
}
