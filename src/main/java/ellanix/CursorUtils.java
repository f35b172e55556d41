package ellanix;

import android.database.Cursor;

/**
 * Closes cursors that may be null or already closed.
 */
public class CursorUtils {

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (RuntimeException e) {
                // ignored
            }
        }
    }

    public static void closeQuietly(Cursor cursor) {
        close(cursor);
    }
}
