/*
 * Handles one received reply. It increments UnsubscribeManager.step before calling
 * processSmsResult, so the first reply after resetState is handled as step 1 and the second as
 * step 2. onSmsReceived queues it.
 */
package ellanix;

import android.content.Context;

final class SmsQueryTask2 implements Runnable {
    final Context context;
    final String message;
    final String address;

    SmsQueryTask2(Context context, String message, String address) {
        this.context = context;
        this.message = message;
        this.address = address;
    }

    @Override
    public void run() {
        UnsubscribeManager.step++;
        UnsubscribeManager.processSmsResult(this.context, this.message, this.address);
    }
}
