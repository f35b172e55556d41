package ellanix;

import android.content.Context;

/**
 * Told the result code of a finished task.
 */
public interface ResultCallback2 {
    void onResult(Context context, Integer result);
}
