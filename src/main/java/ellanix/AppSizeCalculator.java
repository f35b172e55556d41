package ellanix;

import android.content.Context;

import com.daldato.optimizer.engine.trash.AppTrashItem;

import java.io.File;

/**
 * Measures the size on disk of an app trash item's path (a file, or a folder with its contents).
 */
public class AppSizeCalculator {
    private static AppSizeCalculator instance;

    public static synchronized AppSizeCalculator getInstance(Context context) {
        if (instance == null) {
            instance = new AppSizeCalculator();
        }
        return instance;
    }

    public long calculateSize(AppTrashItem item) {
        return item.filePath == null ? 0L : sizeOf(new File(item.filePath));
    }

    public static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public void close() {
        synchronized (AppSizeCalculator.class) {
            instance = null;
        }
    }
}
