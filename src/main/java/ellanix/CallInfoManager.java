package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores the calls from strangers in the stranger call log ("strangercall"), once per number a call; clear() ends
 * the current call, clearAll() forgets the numbers stored so far.
 */
public class CallInfoManager {
    private static CallInfoManager instance;
    private final Context context;
    private final Set<String> saved = new HashSet<String>();
    private CallInfo current;

    private CallInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CallInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallInfoManager(context);
        }
        return instance;
    }

    /** Saves the call unless its number is a contact or was saved for this call already. */
    public synchronized void save(CallInfo record) {
        current = record;
        if (PhoneUtils.isContact(context, record.number) || !saved.add(record.number)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("number", record.number);
        values.put("date", record.endTime);
        values.put("type", record.isIncoming() ? (record.duration > 0 ? 1 : 3) : 2);
        context.getContentResolver().insert(Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "strangercall"), values);
    }

    public synchronized void clear() {
        current = null;
    }

    public synchronized void clearAll() {
        current = null;
        saved.clear();
    }
}
