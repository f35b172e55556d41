package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

import ellanix.FileSizeFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpaceSimilarPhotoActivityTest {

    /** The media store: the photos' rows, and each photo's file as its thumbnail. */
    public static class MediaProvider extends ContentProvider {
        static File[] files;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "date_modified", "_size", "_data",
                    "orientation", "width", "height"});
            for (int i = 0; i < files.length; i++) {
                rows.addRow(new Object[] {i + 1L, files[i].lastModified() / 1000, files[i].length(),
                        files[i].getPath(), 0, 400, 300});
            }
            return rows;
        }

        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts)
                throws FileNotFoundException {
            File file = files[Integer.parseInt(uri.getLastPathSegment()) - 1];
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                    0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /** A 400x300 photo shading from one colour to another, left to right. */
    private static File photo(String name, int from, int to, int quality) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            int r = ((from >> 16 & 0xFF) * (399 - x) + (to >> 16 & 0xFF) * x) / 399;
            int g = ((from >> 8 & 0xFF) * (399 - x) + (to >> 8 & 0xFF) * x) / 399;
            int b = ((from & 0xFF) * (399 - x) + (to & 0xFF) * x) / 399;
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, 0xFF000000 | r << 16 | g << 8 | b);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        out.close();
        return file;
    }

    /** Two shots of the same scene form one group; a different scene of the same day stays out. */
    @Test
    public void scanGroupsTheSimilarPhotos() throws Exception {
        Field instance = TrashPhotoScanManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        File a = photo("a.jpg", 0xFF2040C0, 0xFFF0E0A0, 95);
        File b = photo("b.jpg", 0xFF2040C0, 0xFFF0E0A0, 70);
        File c = photo("c.jpg", 0xFF10A020, 0xFF000000, 95);
        MediaProvider.files = new File[] {a, b, c};
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceSimilarPhotoActivity.class)
                .putExtra("extra.similar.should.scanning", true);
        SpaceSimilarPhotoActivity activity = Robolectric.buildActivity(SpaceSimilarPhotoActivity.class, intent)
                .setup().get();
        TextView sizeText = (TextView) activity.findViewById(R.id.similarSizeText);
        String expected = activity.getString(R.string.similar_photo_size_text, 1,
                FileSizeFormatter.format(a.length() + b.length(), true));
        for (int i = 0; i < 300 && !expected.equals(sizeText.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, sizeText.getText().toString());
    }
}
