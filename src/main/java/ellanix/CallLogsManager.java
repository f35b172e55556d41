package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the anti-spam engine handed out by LabelManager: the stranger and blocked call logs.
 */
public class CallLogsManager {
    static final Uri BLOCK_LOGS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "spamcall");
    static final Uri STRANGER_LOGS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "strangercall");

    private final Context context;

    public CallLogsManager(Context context) {
        this.context = context;
    }

    /** The blocked calls, newest first (BlockLogRecord). */
    public List getBlockLogs() {
        List logs = new ArrayList();
        Cursor cursor = context.getContentResolver().query(BLOCK_LOGS, null, null, null, "date DESC");
        if (cursor == null) {
            return logs;
        }
        try {
            while (cursor.moveToNext()) {
                logs.add(BlockLogRecord.create(cursor));
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    public void deleteLog(long id) {
        context.getContentResolver().delete(BLOCK_LOGS, "_id = ?", new String[] {String.valueOf(id)});
    }

    /** Deletes every blocked and stranger call log. */
    public void clearLogs() {
        context.getContentResolver().delete(BLOCK_LOGS, null, null);
        context.getContentResolver().delete(STRANGER_LOGS, null, null);
    }

    /** The stranger calls whose number the user has not labelled. */
    public int getUnmarkedCount() {
        int count = 0;
        PhoneLabelManager labels = LabelManager.getInstance().getLabelManager(context);
        Cursor cursor = context.getContentResolver().query(STRANGER_LOGS, new String[] {"number"}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            while (cursor.moveToNext()) {
                if (labels.getCachedLabel(cursor.getString(0), "unmarked") == null) {
                    count++;
                }
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    public void markCallsRead() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        context.getContentResolver().update(BLOCK_LOGS, values, "read = ?", new String[] {"0"});
    }

    /** The unread blocked calls. */
    public int getNewCallCount() {
        return LabelProvider.countUnread(context, BLOCK_LOGS);
    }
}
