package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.model.MediaFolderItem;
import com.daldato.optimizer.module.space.model.MediaTrashItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the images, music or videos on the device from the MediaStore (or, with no media
 * provider, by walking external storage for their extensions), one by one or grouped by folder.
 */
public class MediaTrashLoader {
    private final Context context;

    public MediaTrashLoader(Context context) {
        this.context = context;
    }

    public ArrayList load(TrashType type) {
        ArrayList items = new ArrayList();
        Uri uri = ContextCleaner.getMediaUri(type);
        Cursor cursor = null;
        try {
            cursor = uri == null ? null : context.getContentResolver().query(uri, new String[] {
                    MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.DATE_MODIFIED }, null, null, null);
        } catch (RuntimeException e) {
            cursor = null;
        }
        if (cursor == null) {
            walk(Environment.getExternalStorageDirectory(), type, items);
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                MediaTrashItem item = new MediaTrashItem();
                item.trashType = type;
                item.id = cursor.getLong(0);
                item.filePath = cursor.getString(1);
                item.title = cursor.getString(2);
                item.size = cursor.getLong(3);
                item.addedTime = cursor.getLong(4) * 1000L;
                item.lastModifyTime = cursor.getLong(5) * 1000L;
                if (item.filePath != null && new File(item.filePath).exists()) {
                    items.add(item);
                }
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** The media files grouped by their folder, each group a MediaFolderItem of the same type. */
    public ArrayList loadByFolder(TrashType type) {
        Map<String, MediaFolderItem> folders = new LinkedHashMap<String, MediaFolderItem>();
        for (Object o : load(type)) {
            MediaTrashItem item = (MediaTrashItem) o;
            File parent = new File(item.filePath).getParentFile();
            String dir = parent == null ? "/" : parent.getPath();
            MediaFolderItem folder = folders.get(dir);
            if (folder == null) {
                folder = new MediaFolderItem();
                folder.trashType = type;
                folder.filePath = dir;
                folder.folderTitle = parent == null ? dir : parent.getName();
                folders.put(dir, folder);
            }
            folder.mediaItems.add(item);
            folder.size += item.size;
        }
        return new ArrayList(folders.values());
    }

    private void walk(File dir, TrashType type, ArrayList items) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    walk(file, type, items);
                }
            } else if (matches(file.getName().toLowerCase(), type)) {
                MediaTrashItem item = new MediaTrashItem();
                item.trashType = type;
                item.filePath = file.getPath();
                item.title = file.getName();
                item.size = file.length();
                item.lastModifyTime = file.lastModified();
                item.addedTime = file.lastModified();
                items.add(item);
            }
        }
    }

    private static boolean matches(String name, TrashType type) {
        if (type == TrashType.IMAGE_FILE) {
            return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
        } else if (type == TrashType.VIDEO_FILE) {
            return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv");
        } else if (type == TrashType.MUSIC_FILE) {
            return name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".wav");
        }
        return false;
    }
}
