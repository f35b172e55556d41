package ellanix;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.daldato.optimizer.engine.trash.TrashType;

import java.io.File;

/**
 * Deletes a media file and its row in the MediaStore.
 */
public class ContextCleaner {
    private final Context context;

    public ContextCleaner(Context context) {
        this.context = context;
    }

    public void clean(String path, TrashType type) {
        FileCleaner.cleanFile(new File(path));
        Uri uri = getMediaUri(type);
        if (uri != null) {
            try {
                context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { path });
            } catch (RuntimeException e) {
                // no media provider: the file is gone anyway
            }
        }
    }

    static Uri getMediaUri(TrashType type) {
        if (type == TrashType.IMAGE_FILE) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (type == TrashType.VIDEO_FILE) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (type == TrashType.MUSIC_FILE) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return null;
    }
}
