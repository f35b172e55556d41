package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ellanix.AppInfoManager;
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

    /** The texts of the views under the given one that are shown on the laid-out screen and have a size. */
    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<String>();
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).getAlpha() == 0) {
                return texts;
            }
        }
        if (view.isShown()) {
            collect(view, texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0 || v.getWidth() == 0 || v.getHeight() == 0
                || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    private static void waitShown(View view, String... expected) throws Exception {
        for (int i = 0; i < 500 && !Arrays.asList(expected).equals(shown(view)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(Arrays.asList(expected), shown(view));
    }

    /** Each of the four rows shows its name and its one size. */
    private static void assertRows(StorageCleanActivity storage, long junk, long videos, long images, long music)
            throws Exception {
        waitShown(storage.findViewById(R.id.linear_file_1), "Redundant data", SizeFormatter2.format(junk, true));
        waitShown(storage.findViewById(R.id.linear_file_2), "Videos", SizeFormatter2.format(videos, true));
        waitShown(storage.findViewById(R.id.linear_file_3), "Images", SizeFormatter2.format(images, true));
        waitShown(storage.findViewById(R.id.linear_file_4), "Music", SizeFormatter2.format(music, true));
    }

    /**
     * The home card opens storage clean; its scan ends when the rows show their sizes. The window
     * gets its focus only then, as on a storage with few files.
     */
    private static StorageCleanActivity openFromHomeCard(long junk, long videos, long images, long music)
            throws Exception {
        Class[] singletons = { TrashScanManager.class, TrashPhotoScanManager.class };
        for (int i = 0; i < singletons.length; i++) {
            Field f = singletons[i].getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The installed apps are read again from this test's package manager.
        Field apps = AppInfoManager.class.getDeclaredField("sInstance");
        apps.setAccessible(true);
        apps.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 40000, 40000);
        Application app = RuntimeEnvironment.getApplication();
        new StorageCleanCard(app, null).onActionClick();
        ActivityController<StorageCleanActivity> controller =
                Robolectric.buildActivity(StorageCleanActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertRows(controller.get(), junk, videos, images, music);
        controller.windowFocusChanged(true);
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

    /** Clean, until the summary shows what is left; then back on storage clean. */
    private static void cleanAndReturn(StorageCleanActivity storage, FileCategoryManageActivity page, String title,
            long left) throws Exception {
        page.findViewById(R.id.file_category_clean).performClick();
        waitForText((TextView) page.findViewById(R.id.file_category_summary), page.getString(R.string.file_category_summary,
                title, FileSizeFormatter.formatSize(left, true), FileSizeFormatter.formatSize(0, true)));
        shadowOf(storage).receiveResult(shadowOf(storage).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    @Test
    public void junkRowListsTheJunkTypesAndCleansTheTickedOnes() throws Exception {
        File log = FileCategoryManageActivityTest.write("Download/old.log", 3000);
        File temp = FileCategoryManageActivityTest.write("Download/part.tmp", 2000);
        File leftover = FileCategoryManageActivityTest.write("Android/data/com.gone.app/files/cache.db", 4096);
        File thumbnail = FileCategoryManageActivityTest.write("DCIM/.thumbnails/t1", 1000);
        FileCategoryManageActivityTest.MediaStoreRows.files = new File[] {
                FileCategoryManageActivityTest.write("Movies/Trip/a.mp4", 6000),
                FileCategoryManageActivityTest.write("Music/a.mp3", 3000)};
        Robolectric.setupContentProvider(FileCategoryManageActivityTest.MediaStoreRows.class, "media");
        StorageCleanActivity storage = openFromHomeCard(4096 + 1000, 6000, 0, 3000);
        // The header, the scan over, shows the total of the four rows.
        waitShown(storage.findViewById(R.id.sticky_header),
                SizeFormatter2.format(4096 + 1000 + 6000 + 3000, true) + " in junk, videos, images and music");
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
        cleanAndReturn(storage, page, "Redundant data", 3000);
        assertRows(storage, 1000, 6000, 0, 3000);
        assertFalse(log.exists());
        assertFalse(leftover.getParentFile().getParentFile().exists());
        assertTrue(temp.exists());
        assertTrue(thumbnail.exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(list, 0, "Log files") == null);
    }

    @Test
    public void musicRowListsTheSongsAndCleansTheTickedOneThenTheOtherLeavingItAllTidy() throws Exception {
        File a = FileCategoryManageActivityTest.write("Music/a.mp3", 3000);
        File b = FileCategoryManageActivityTest.write("Music/b.mp3", 2000);
        FileCategoryManageActivityTest.MediaStoreRows.files = new File[] {a, b};
        Robolectric.setupContentProvider(FileCategoryManageActivityTest.MediaStoreRows.class, "media");
        StorageCleanActivity storage = openFromHomeCard(0, 0, 0, 5000);
        FileCategoryManageActivity page = openRow(storage, R.id.linear_file_4);
        ListView list = (ListView) page.findViewById(R.id.trash_list);
        assertTrue(row(list, 0, "a.mp3  " + SizeFormatter.formatSize(3000, true)) != null);
        assertTrue(row(list, 0, "b.mp3  " + SizeFormatter.formatSize(2000, true)) != null);

        tick(list, "a.mp3");
        cleanAndReturn(storage, page, "Music", 2000);
        assertRows(storage, 0, 0, 0, 2000);
        assertFalse(a.exists());
        assertTrue(b.exists());

        page = openRow(storage, R.id.linear_file_4);
        tick((ListView) page.findViewById(R.id.trash_list), "b.mp3");
        cleanAndReturn(storage, page, "Music", 0);
        assertFalse(b.exists());
        waitShown(storage.findViewById(android.R.id.content), "Storage clean", "Scan finished",
                "All tidy: no junk left to clean", "Done");
    }

    @Test
    public void videoRowListsTheVideosByFolderAndCleansTheTickedFolderThenTheLastLeavingTheAppsToMove() throws Exception {
        PackageInfo movable = new PackageInfo();
        movable.packageName = "com.movable.app";
        movable.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
        movable.applicationInfo = new ApplicationInfo();
        movable.applicationInfo.packageName = movable.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(movable);
        File a = FileCategoryManageActivityTest.write("Movies/Trip/a.mp4", 3000);
        File b = FileCategoryManageActivityTest.write("Movies/Trip/b.mp4", 2000);
        File c = FileCategoryManageActivityTest.write("Movies/Clips/c.mp4", 1000);
        FileCategoryManageActivityTest.MediaStoreRows.files = new File[] {a, b, c};
        Robolectric.setupContentProvider(FileCategoryManageActivityTest.MediaStoreRows.class, "media");
        StorageCleanActivity storage = openFromHomeCard(0, 6000, 0, 0);
        FileCategoryManageActivity page = openRow(storage, R.id.linear_file_2);
        ViewGroup list = (ViewGroup) page.findViewById(R.id.trash_image_list);
        assertTrue(row(list, R.id.folder_name, "Clips (1)") != null);
        row(list, R.id.folder_name, "Trip (2)").findViewById(R.id.folder_header_layout).performClick();

        cleanAndReturn(storage, page, "Videos", 1000);
        assertRows(storage, 0, 1000, 0, 0);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());

        // The four sizes come to 0: the apps that can move still show.
        page = openRow(storage, R.id.linear_file_2);
        row((ViewGroup) page.findViewById(R.id.trash_image_list), R.id.folder_name, "Clips (1)")
                .findViewById(R.id.folder_header_layout).performClick();
        cleanAndReturn(storage, page, "Videos", 0);
        assertFalse(c.exists());
        waitShown(storage.findViewById(R.id.linear_from_app_3), "Move apps to the SD card", "1");
    }

    @Test
    public void withoutStorageItShowsThatTheCardIsMissingAndScansNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        StorageCleanActivity activity = Robolectric.buildActivity(StorageCleanActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.sdcard_unavailable).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.clean_header).getVisibility());
    }
}
