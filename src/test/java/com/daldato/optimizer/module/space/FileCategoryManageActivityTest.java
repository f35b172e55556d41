package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import ellanix.AlertDialogBuilder;
import ellanix.FileSizeFormatter;
import ellanix.TrashScanListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FileCategoryManageActivityTest {

    /**
     * The media store's rows (id, path, title, size, added, modified), from the files that exist:
     * .mp3 files under the audio URI, .mp4 under the video URI, the others under the image URI.
     */
    public static class MediaStoreRows extends ContentProvider {
        static File[] files;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(projection);
            String kind = uri.getPathSegments().get(1);
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (files[i].exists() && kind.equals(name.endsWith(".mp3") ? "audio" : name.endsWith(".mp4") ? "video" : "images")) {
                    rows.addRow(new Object[] {i + 1L, files[i].getPath(), files[i].getName(), files[i].length(), 0L, 0L});
                }
            }
            return rows;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 1;
        }
    }

    static File write(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /** Three images in two folders, scanned; the category screen opens on the image page a moment later. */
    private static FileCategoryManageActivity scanAndOpen(File a, File b, File c) throws Exception {
        Field instance = TrashScanManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MediaStoreRows.files = new File[] {a, b, c};
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        TrashScanManager manager = TrashScanManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setMediaScanEnabled(true);
        final CountDownLatch done = new CountDownLatch(1);
        manager.scanWithListener(new TrashScanListener() {
            public void onScanStarted() {
            }

            public void onScanProgress(int progress, String scanPath) {
            }

            public void onTrashItemFound(TrashItem trashItem) {
            }

            public void onScanFinished(List scanned) {
                done.countDown();
            }
        }, null);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The user opens the category screen a moment after the scan.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileCategoryManageActivity.class)
                .putExtra("selected_fragment_type", 2).putExtra("extra.similar.should.scanning", false);
        return Robolectric.buildActivity(FileCategoryManageActivity.class, intent).setup().get();
    }

    /** The image page lists the scanned images by folder; a ticked folder is cleaned off storage. */
    @Test
    public void imagePageCleansTheSelectedFolder() throws Exception {
        File a = write("DCIM/Camera/a.jpg", 3000);
        File b = write("DCIM/Camera/b.jpg", 2000);
        File c = write("Pictures/Shots/c.png", 1000);
        FileCategoryManageActivity activity = scanAndOpen(a, b, c);
        TextView summary = (TextView) activity.findViewById(R.id.file_category_summary);
        assertEquals(activity.getString(R.string.file_category_summary, "Images",
                FileSizeFormatter.formatSize(6000, true), FileSizeFormatter.formatSize(0, true)),
                summary.getText().toString());
        assertFalse(activity.findViewById(R.id.file_category_clean).isEnabled());

        // Tick the first folder (the larger one, DCIM/Camera) and clean it.
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.trash_image_list);
        list.getExpandableListAdapter().getGroupView(0, true, null, list)
                .findViewById(R.id.folder_header_layout).performClick();
        assertEquals(activity.getString(R.string.file_category_summary, "Images",
                FileSizeFormatter.formatSize(6000, true), FileSizeFormatter.formatSize(5000, true)),
                summary.getText().toString());
        activity.findViewById(R.id.file_category_clean).performClick();
        String cleaned = activity.getString(R.string.file_category_summary, "Images",
                FileSizeFormatter.formatSize(1000, true), FileSizeFormatter.formatSize(0, true));
        for (int i = 0; i < 200 && !cleaned.equals(summary.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(cleaned, summary.getText().toString());
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
    }

    /** A tap on an image of a folder opens the viewer at it; a confirmed delete removes it and shows the rest. */
    @Test
    public void imageViewerDeletesTheShownImageOfTheFolder() throws Exception {
        File a = write("DCIM/Camera/a.jpg", 3000);
        File b = write("DCIM/Camera/b.jpg", 2000);
        File c = write("Pictures/Shots/c.png", 1000);
        FileCategoryManageActivity activity = scanAndOpen(a, b, c);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.trash_image_list);
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list)
                .findViewById(R.id.item_thumbnail_2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        SpaceImageActivity viewer = Robolectric.buildActivity(SpaceImageActivity.class, open).setup().get();
        TextView position = (TextView) viewer.findViewById(R.id.text_space_image_position);
        assertEquals("2/2", position.getText().toString());

        viewer.findViewById(R.id.btn_space_image_delete).performClick();
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        for (int i = 0; i < 200 && b.exists(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals("1/1", position.getText().toString());
        assertFalse(viewer.isFinishing());

        // A position past the folder's images closes the viewer.
        open.putExtra("folder_position", 1);
        assertTrue(Robolectric.buildActivity(SpaceImageActivity.class, open).setup().get().isFinishing());
    }
}
