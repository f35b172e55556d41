package ellanix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.HashMap;

/**
 * Online number query: while started, one batch pass looks up the label of each number in the
 * call log and, when done, sends the batch-query-completed broadcast that CallStateService
 * listens to. stop() ends a pass in progress.
 */
public class NumberQueryManager {
    static final String ACTION_BATCH_QUERY_COMPLETED =
            "com.daldato.optimizer.engine.action..action_antispam_batch_query_completed";

    private static NumberQueryManager instance;
    private final Context context;
    private volatile boolean running;
    /** Number of the latest pass; a pass only acts while it is still the latest. */
    private volatile int generation;
    /** Labels found by the last pass, by number. */
    final HashMap<String, String> labels = new HashMap<String, String>();

    private NumberQueryManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NumberQueryManager getInstance(Context context) {
        if (instance == null) {
            instance = new NumberQueryManager(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        final int pass = ++generation;
        new Thread("NumberQuery") {
            @Override
            public void run() {
                queryAll(pass);
            }
        }.start();
    }

    public void stop() {
        running = false;
    }

    void queryAll(int pass) {
        PhoneLabelManager store = LabelManager.getInstance().getLabelQuery(context);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] {CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC");
            synchronized (labels) {
                labels.clear();
                while (running && pass == generation && cursor != null && cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (number == null || labels.containsKey(number)) {
                        continue;
                    }
                    labels.put(number, store.getLabel(number));
                }
            }
        } catch (SecurityException e) {
            // no call-log permission: nothing to query
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        synchronized (this) {
            if (pass != generation) {
                return;
            }
            if (running) {
                BroadcastHelper.sendInternalBroadcast(context, new Intent(ACTION_BATCH_QUERY_COMPLETED));
            }
            running = false;
        }
    }
}
