package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

import ellanix.AlertDialogBuilder;
import ellanix.FileSizeFormatter;
import ellanix.GroupListener;
import ellanix.PhotoGroupAdapter;
import ellanix.ScanHistoryUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpacePhotoCompressActivityTest {

    /** The media store: one row per photo, and the last update it received. */
    public static class MediaStoreProvider extends ContentProvider {
        static MatrixCursor rows;
        static ContentValues updated;
        static String deletedId;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return rows;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updated = values;
            return 1;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            deletedId = args[0];
            return 1;
        }
    }

    private static File noisyJpeg(File dir, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        int[] pixels = new int[1200 * 900];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        bitmap.setPixels(pixels, 0, 1200, 0, 0, 1200, 900);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    private File photo;
    private long before;

    /** One large camera photo on storage and in the media store, found by the compressible-photo scan. */
    @Before
    public void scanPhotos() throws Exception {
        Field instance = TrashPhotoScanManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 200 MB free: compressing needs at least 5 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        photo = noisyJpeg(dir, "a.jpg");
        before = photo.length();
        assertTrue(before > 1048576L);
        MediaStoreProvider.rows = new MatrixCursor(new String[] {"_id", "date_modified", "_size", "_data",
                "orientation", "width", "height"});
        MediaStoreProvider.rows.addRow(new Object[] {11L, photo.lastModified() / 1000, before, photo.getPath(), 0, 1200, 900});
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        final CountDownLatch scanned = new CountDownLatch(1);
        TrashPhotoScanManager.getInstance(RuntimeEnvironment.getApplication()).scanTypes(new GroupListener() {
            public void onGroupScanned(TrashPhotoScanManager.BitmapInfoGroup group, short type) {
            }

            public void onScanFinished(SparseArray result, boolean canceled) {
                scanned.countDown();
            }
        }, (short) 1);
        assertTrue(scanned.await(20, TimeUnit.SECONDS));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void compressesTheSelectedPhotosInPlace() throws Exception {
        SpacePhotoCompressActivity activity = Robolectric.buildActivity(SpacePhotoCompressActivity.class).setup().get();
        TrashPhotoScanManager.BitmapInfo info = (TrashPhotoScanManager.BitmapInfo) ((TrashPhotoScanManager.BitmapInfoGroup)
                TrashPhotoScanManager.getInstance(activity).getGroups((short) 1).get(0)).bitmapInfoList.get(0);
        TextView summary = (TextView) activity.findViewById(0x7f0c0a7d);
        assertEquals(activity.getString(0x7f0f0c43, 1, FileSizeFormatter.formatSize(info.canSaveSize, true)),
                summary.getText().toString());

        // Tick the folder's box, press compress and confirm.
        PhotoGroupAdapter adapter = SpacePhotoCompressActivity.getAdapter(activity);
        adapter.getGroupView(0, true, null, null).findViewById(R.id.photo_group_check).performClick();
        activity.findViewById(0x7f0c0a80).performClick();
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();

        final TextView title = (TextView) activity.findViewById(0x7f0c0aa5);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return title.length() > 0;
            }
        });
        long saved = before - photo.length();
        assertTrue(saved > 0);
        assertEquals(activity.getString(R.string.cleaned, FileSizeFormatter.formatSize(saved, true)),
                title.getText().toString());
        assertEquals(Long.valueOf(photo.length()), MediaStoreProvider.updated.getAsLong("_size"));
    }

    @Test
    public void previewShowsTheCompressedSizeThenDeletesThePhoto() throws Exception {
        // A tap on the photo in the compress list opens its preview.
        SpacePhotoCompressActivity list = Robolectric.buildActivity(SpacePhotoCompressActivity.class).setup().get();
        SpacePhotoCompressActivity.getAdapter(list).getChildView(0, 0, true, null, null).findViewById(R.id.photo1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        final SpacePhotoPreviewActivity activity = Robolectric.buildActivity(SpacePhotoPreviewActivity.class, intent)
                .setup().visible().get();
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        final TextView info = (TextView) activity.findViewById(R.id.txt_compress_info);
        assertEquals(activity.getString(R.string.compress_last_size, FileSizeFormatter.formatSize(before, true)),
                info.getText().toString());

        // "Compress" previews the compressed photo with its size and the size saved.
        activity.findViewById(R.id.btn_preview_action).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.getText().toString().startsWith("Now");
            }
        });
        assertTrue(info.getText().toString().startsWith("Now"));
        assertTrue(photo.exists());

        // Delete, confirmed: the media store drops it, its id is kept for the image trash list and the screen closes.
        activity.findViewById(R.id.btn_compress_photo).performClick();
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(activity.isFinishing());
        assertEquals("11", MediaStoreProvider.deletedId);
        assertEquals("11", ScanHistoryUtil.getPhotoIds(activity));
    }

    /** Opened from any other source the preview hides the compress controls and drops the scan result on exit. */
    @Test
    public void previewFromElsewhereClearsTheScanOnExit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpacePhotoPreviewActivity.class)
                .putExtra("extra.id", 11L).putExtra("extra.project", (short) 1);
        ActivityController<SpacePhotoPreviewActivity> preview = Robolectric.buildActivity(SpacePhotoPreviewActivity.class, intent).setup();
        assertEquals(View.GONE, preview.get().findViewById(R.id.txt_compress_info).getVisibility());
        assertEquals(View.INVISIBLE, preview.get().findViewById(R.id.btn_compress_photo).getVisibility());
        assertEquals(1, TrashPhotoScanManager.getInstance(preview.get()).getGroups((short) 1).size());
        preview.pause().stop().destroy();
        assertEquals(0, TrashPhotoScanManager.getInstance(preview.get()).getGroups((short) 1).size());
    }
}
