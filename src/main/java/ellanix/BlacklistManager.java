package ellanix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

/**
 * The black list (type 0) and white list (type 1) of numbers, kept in the anti-spam store's
 * "blacklist" path. Numbers are compared in their normalised form.
 */
public class BlacklistManager {
    static final Uri URI = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "blacklist");
    private static final int TYPE_BLACK = 0;
    private static final int TYPE_WHITE = 1;

    private final ContentResolver resolver;

    public BlacklistManager(Context context) {
        resolver = context.getContentResolver();
    }

    private boolean contains(String number, int type) {
        Cursor cursor = resolver.query(URI, new String[] {"_id"}, "number = ? AND type = ?",
                new String[] {DeviceUtil.normalizePhoneNumber(number), String.valueOf(type)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    private void add(String number, String name, int type, int blockType) {
        String normalized = DeviceUtil.normalizePhoneNumber(number);
        resolver.delete(URI, "number = ?", new String[] {normalized});
        ContentValues values = new ContentValues();
        values.put("number", normalized);
        values.put("name", name);
        values.put("type", type);
        values.put("block_type", blockType);
        values.put("date", System.currentTimeMillis());
        resolver.insert(URI, values);
    }

    public boolean isBlacklisted(String number) {
        return contains(number, TYPE_BLACK);
    }

    public boolean isBlocked(String number) { return isBlacklisted(number); }

    public boolean isWhitelisted(String number) {
        return contains(number, TYPE_WHITE);
    }

    /** Blocks calls and SMS (block type 3) from the number. */
    public void addToBlacklist(String number, String name) {
        addToBlacklist(number, name, 3);
    }

    /** Block type: 1 calls, 2 SMS, 3 both. */
    public void addToBlacklist(String number, String name, int blockType) {
        add(number, name, TYPE_BLACK, blockType);
    }

    public void addToWhitelist(String number, String name) {
        add(number, name, TYPE_WHITE, 0);
    }

    /** Takes the number off the white list, if there, and puts it on the black list. */
    public void moveToBlacklist(String number, String name) {
        addToBlacklist(number, name);
    }

    /** Takes the number off the black list, if there, and puts it on the white list. */
    public void moveToWhitelist(String number, String name) {
        addToWhitelist(number, name);
    }
}
