/*
 * When the dialog closes, reports whatever element 0 of the shared flag array holds at that moment
 * to the result callback; a null callback is skipped.
 */
package ellanix;

import android.content.DialogInterface;

final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    final ResultCallback listener;
    final boolean[] dismissed;

    DismissCallbackListener(ResultCallback listener, boolean[] dismissed) {
        this.listener = listener;
        this.dismissed = dismissed;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onResult(dismissed[0]);
        }
    }
}
