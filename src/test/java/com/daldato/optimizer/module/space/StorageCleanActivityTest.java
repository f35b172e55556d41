package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

import ellanix.FileSizeFormatter;
import ellanix.SizeFormatter;
import ellanix.SizeFormatter2;
import ellanix.StorageCleanCard;

/**
 * Storage clean as the home screen's card opens it: it scans the storage and shows what it found;
 * each row opens its category page, whose Clean removes the ticked files.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageCleanActivityTest {

    private static void waitForText(TextView view, String expected) throws Exception {
        for (int i = 0; i < 500 && !expected.equals(view.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(expected, view.getText().toString());
    }

    /** The home card opens storage clean; its scan ends when the row shows its size. */
    private static StorageCleanActivity openFromHomeCard(int rowId, int sizeId, long size) throws Exception {
        Class[] singletons = { TrashScanManager.class, TrashPhotoScanManager.class };
        for (int i = 0; i < singletons.length; i++) {
            Field f = singletons[i].getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 40000, 40000);
        Application app = RuntimeEnvironment.getApplication();
        new StorageCleanCard(app, null).onActionClick();
        ActivityController<StorageCleanActivity> controller =
                Robolectric.buildActivity(StorageCleanActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        controller.windowFocusChanged(true);
        waitForText((TextView) controller.get().findViewById(rowId).findViewById(sizeId), SizeFormatter2.format(size, true));
        return controller.get();
    }

    /** A tap on the row opens the category screen it asks for, a moment later. */
    private static FileCategoryManageActivity openRow(StorageCleanActivity storage, int rowId) {
        storage.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        FileCategoryManageActivity page = Robolectric.buildActivity(FileCategoryManageActivity.class,
                shadowOf(storage).peekNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The laid-out row (or folder header) of the list whose text starts with the given words. */
    private static View row(ViewGroup list, int textId, String start) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) (textId == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(textId));
            if (text != null && text.getText().toString().startsWith(start)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tick(ListView list, String start) {
        View row = row(list, 0, start);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Clean, until the summary shows what is left; then back on storage clean, the row shows the rest. */
    private static void cleanAndReturn(StorageCleanActivity storage, FileCategoryManageActivity page, String title,
            long left, int sizeId, long rowLeft) throws Exception {
        page.findViewById(R.id.file_category_clean).performClick();
        waitForText((TextView) page.findViewById(R.id.file_category_summary), page.getString(R.string.file_category_summary,
                title, FileSizeFormatter.formatSize(left, true), FileSizeFormatter.formatSize(0, true)));
        shadowOf(storage).receiveResult(shadowOf(storage).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(SizeFormatter2.format(rowLeft, true), ((TextView) storage.findViewById(sizeId)).getText().toString());
    }

    @Test
    public void junkRowListsTheJunkTypesAndCleansTheTickedOnes() throws Exception {
        File log = FileCategoryManageActivityTest.write("Download/old.log", 3000);
        File temp = FileCategoryManageActivityTest.write("Download/part.tmp", 2000);
        File leftover = FileCategoryManageActivityTest.write("Android/data/com.gone.app/files/cache.db", 4096);
        File thumbnail = FileCategoryManageActivityTest.write("DCIM/.thumbnails/t1", 1000);
        StorageCleanActivity storage = openFromHomeCard(R.id.linear_file_1, R.id.block_configs_text, 4096 + 1000);
        FileCategoryManageActivity page = openRow(storage, R.id.linear_file_1);
        ListView list = (ListView) page.findViewById(R.id.trash_list);
        String[] rows = { "Log files (1)  " + SizeFormatter.formatSize(3000, true),
                "Temporary files (1)  " + SizeFormatter.formatSize(2000, true),
                "Thumbnails (1)  " + SizeFormatter.formatSize(1000, true),
                "Leftovers of uninstalled apps (1)  " + SizeFormatter.formatSize(4096, true) };
        for (String text : rows) {
            assertTrue(text, row(list, 0, text) != null);
        }

        tick(list, "Log files");
        tick(list, "Leftovers");
        assertEquals(page.getString(R.string.file_category_summary, "Redundant data",
                FileSizeFormatter.formatSize(10096, true), FileSizeFormatter.formatSize(7096, true)),
                ((TextView) page.findViewById(R.id.file_category_summary)).getText().toString());
        cleanAndReturn(storage, page, "Redundant data", 3000, R.id.block_configs_text, 1000);
        assertFalse(log.exists());
        assertFalse(leftover.getParentFile().getParentFile().exists());
        assertTrue(temp.exists());
        assertTrue(thumbnail.exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(list, 0, "Log files") == null);
    }

    @Test
    public void musicRowListsTheSongsAndCleansTheTickedOne() throws Exception {
        File a = FileCategoryManageActivityTest.write("Music/a.mp3", 3000);
        File b = FileCategoryManageActivityTest.write("Music/b.mp3", 2000);
        FileCategoryManageActivityTest.MediaStoreRows.files = new File[] {a, b};
        Robolectric.setupContentProvider(FileCategoryManageActivityTest.MediaStoreRows.class, "media");
        StorageCleanActivity storage = openFromHomeCard(R.id.linear_file_4, R.id.music_size, 5000);
        FileCategoryManageActivity page = openRow(storage, R.id.linear_file_4);
        ListView list = (ListView) page.findViewById(R.id.trash_list);
        assertTrue(row(list, 0, "a.mp3  " + SizeFormatter.formatSize(3000, true)) != null);
        assertTrue(row(list, 0, "b.mp3  " + SizeFormatter.formatSize(2000, true)) != null);

        tick(list, "a.mp3");
        cleanAndReturn(storage, page, "Music", 2000, R.id.music_size, 2000);
        assertFalse(a.exists());
        assertTrue(b.exists());
    }

    @Test
    public void videoRowListsTheVideosByFolderAndCleansTheTickedFolder() throws Exception {
        File a = FileCategoryManageActivityTest.write("Movies/Trip/a.mp4", 3000);
        File b = FileCategoryManageActivityTest.write("Movies/Trip/b.mp4", 2000);
        File c = FileCategoryManageActivityTest.write("Movies/Clips/c.mp4", 1000);
        FileCategoryManageActivityTest.MediaStoreRows.files = new File[] {a, b, c};
        Robolectric.setupContentProvider(FileCategoryManageActivityTest.MediaStoreRows.class, "media");
        StorageCleanActivity storage = openFromHomeCard(R.id.linear_file_2, R.id.video_size, 6000);
        FileCategoryManageActivity page = openRow(storage, R.id.linear_file_2);
        ViewGroup list = (ViewGroup) page.findViewById(2131495479);
        assertTrue(row(list, R.id.folder_name, "Clips (1)") != null);
        row(list, R.id.folder_name, "Trip (2)").findViewById(R.id.folder_header_layout).performClick();

        cleanAndReturn(storage, page, "Videos", 1000, R.id.video_size, 1000);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
    }

    @Test
    public void withoutStorageItShowsThatTheCardIsMissingAndScansNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        StorageCleanActivity activity = Robolectric.buildActivity(StorageCleanActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.sdcard_unavailable).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.clean_header).getVisibility());
    }
}
