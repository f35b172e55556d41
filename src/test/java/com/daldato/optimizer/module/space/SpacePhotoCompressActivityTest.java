package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
            return 0;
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

    @Test
    public void compressesTheSelectedPhotosInPlace() throws Exception {
        // Native BitmapFactory.decodeStream reads a FileInputStream's descriptor by reflection:
        // it needs surefire's argLine "--add-opens java.base/java.io=ALL-UNNAMED".
        Assume.assumeTrue(Object.class.getModule().isOpen("java.io", getClass().getModule()));
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 200 MB free: compressing needs at least 5 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File photo = noisyJpeg(dir, "a.jpg");
        long before = photo.length();
        assertTrue("jpeg " + before, before > 1048576L);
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

        TextView title = (TextView) activity.findViewById(0x7f0c0aa5);
        for (int i = 0; i < 300 && title.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        long saved = before - photo.length();
        assertTrue(before + " " + photo.length() + " " + title.getText() + " " + title.getVisibility(), saved > 0);
        assertEquals(activity.getString(R.string.cleaned, FileSizeFormatter.formatSize(saved, true)),
                title.getText().toString());
        assertEquals(Long.valueOf(photo.length()), MediaStoreProvider.updated.getAsLong("_size"));
    }
}
