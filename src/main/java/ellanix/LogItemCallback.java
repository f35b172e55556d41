package ellanix;

import android.content.Context;

/**
 * What a log list asks of its page: apply for a claim on a row, or reload the list.
 */
abstract class LogItemCallback {
    final Context context;

    LogItemCallback(Context context) {
        this.context = context;
    }

    public abstract void onApply(AppItem2 item);

    public abstract void onRefresh();
}
