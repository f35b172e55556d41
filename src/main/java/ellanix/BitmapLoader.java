package ellanix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as PNG files and reads them back.
 */
public class BitmapLoader {

    /**
     * Writes the bitmap as PNG to dir + fileName (creating dir) and stamps the file with time as
     * its last-modified time. Returns whether the file was written.
     */
    public static boolean save(String dir, String fileName, Bitmap bitmap, long time) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the data is written already
                }
            }
        }
        file.setLastModified(time);
        return true;
    }

    /**
     * The bitmap in the file at path, or null when there is none.
     */
    public static Bitmap load(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return load(path);
    }
}
