package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocked-call log ("spamcall": number, date, type, read).
 */
public class BlockLogUtils {
    static final Uri BLOCK_LOGS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "spamcall");

    /** The blocked calls of the number, newest first (BlockLogEntry). */
    public static List queryLogs(String number) {
        Context context = AppContextHolder.getContext();
        List logs = new ArrayList();
        AchieveInfo.PhoneLabel label = getPhoneLabel(context, number);
        Cursor cursor = context.getContentResolver().query(BLOCK_LOGS, new String[] {"number", "date", "type"},
                "number = ?", new String[] {number}, "date DESC");
        if (cursor == null) {
            return logs;
        }
        try {
            while (cursor.moveToNext()) {
                BlockLogEntry entry = new BlockLogEntry();
                entry.number = cursor.getString(0);
                entry.date = cursor.getLong(1);
                entry.status = cursor.getInt(2);
                entry.labelIndex = label != null ? label.getLabelIndex() : 0;
                logs.add(entry);
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    /** Marks every blocked call read, as the list showing them is open. */
    public static void update(Context context) {
        LabelManager.getInstance().getLogsManager(context).markCallsRead();
    }

    public static AchieveInfo.PhoneLabel getPhoneLabel(Context context, String number) {
        return LabelManager.getInstance().getLabelStore(context).getCachedLabel(DeviceUtil.normalizePhoneNumber(number),
                "blocklogs");
    }
}
