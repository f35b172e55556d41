package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Telephony;

/**
 * Gives blocked messages back: each goes to the SMS inbox and leaves the spam store. Result 1:
 * restored; 3: restored, but it had already left the store; 2: the inbox refused it (only the
 * default SMS app may write there), so it stays blocked.
 */
public class DeleteSpamTask extends AsyncTask<SpamSmsRecord, Void, Integer> {
    private final Context context;
    private ResultCallback2 callback;

    public DeleteSpamTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setResultCallback(ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(SpamSmsRecord... records) {
        int result = 1;
        SpamDatabase spamDb = LabelManager.getInstance().getSpamDatabase(context);
        for (SpamSmsRecord record : records) {
            ContentValues values = new ContentValues();
            values.put(Telephony.Sms.ADDRESS, record.number);
            values.put(Telephony.Sms.BODY, record.body);
            values.put(Telephony.Sms.DATE, record.time);
            values.put(Telephony.Sms.READ, 1);
            Uri uri;
            try {
                uri = context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
            } catch (RuntimeException e) {
                uri = null;
            }
            if (uri == null) {
                return 2;
            }
            if (!spamDb.delete(record.id)) {
                result = 3;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onResult(context, result);
        }
    }
}
