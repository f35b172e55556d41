/*
 * Handles one incoming reply SMS for the current bill query. Under the BillInfoHelper.class lock
 * it counts the reply, classifies it with handleSmsQuery and updates the shared counters by
 * status. It then compares those counters with the expected reply count, successCount - lastCount,
 * to store error types, toast, and end the query. When as many replies have arrived as SMS were
 * sent, it broadcasts the last balance and calls finishQuerying.
 */
package ellanix;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

final class QueryResultTask implements Runnable {
    final Context context;
    final String message;

    QueryResultTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // The lock keeps concurrent reply threads from racing on the static counters.
        synchronized (BillInfoHelper.class) {
            // With no expected replies, for example after a failed send zeroed successCount, the
            // message is ignored and not counted.
            if (BillInfoHelper.successCount - BillInfoHelper.lastCount <= 0) return;
            BillInfoHelper.sentCount = 1 + BillInfoHelper.sentCount;
            BillInfoResult result = BillInfoHelper.handleSmsQuery(this.context, this.message);
            // Status 0 (no cached codes) changes nothing here but still counts as a received
            // reply.
            switch (result.status) {
                case 1:
                    BillInfoHelper.handledCount += 1;
                    // falls through to update the header

                case 2:
                    BillInfoManager.getInstance(this.context).sendBroadcastWithResult(
                            "com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_HEADER", result);
                    break;

                case 3:
                    BillInfoManager.getInstance(this.context).sendBroadcast(
                            "com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_LAYOUT");
                    break;

                case 4:
                    BillInfoHelper.failCount++;
                    BillInfoHelper.handledCount += 1;
                    break;

                case 5:
                		BillInfoHelper.timeoutCount++;
                		BillInfoHelper.handledCount += 1;
                		break;

                default:
                    break;
            }

            // E.g. two SMS sent and both replies in upgrade state: timeoutCount 2 equals 2 - 0, so
            // error type 5 is stored; failCount works the same for type 4.
            if (BillInfoHelper.timeoutCount == BillInfoHelper.successCount - BillInfoHelper.lastCount) {
                BillGuardPrefs.setBillQueryErrorType(this.context, 5);
            }

            if (BillInfoHelper.failCount == BillInfoHelper.successCount - BillInfoHelper.lastCount) {
                BillGuardPrefs.setBillQueryErrorType(this.context, 4);
            }

            // sentCount - handledCount counts replies with status 0, 2 or 3; the no-correct-SMS
            // toast shows when that equals the expected count.
            if (BillInfoHelper.sentCount - BillInfoHelper.handledCount == BillInfoHelper.successCount
                    - BillInfoHelper.lastCount) {
                if (!BillGuardPrefs.isBillIsAutoQuery(this.context)) {
                    AppContextHolder.showToast(R.string.bg_no_correct_sms, Toast.LENGTH_SHORT);
                }

            }

            // The query ends once replies equal sent SMS, whatever the last status; e.g. with 3
            // sent, the third reply ends it.
            if (BillInfoHelper.sentCount == BillInfoHelper.successCount - BillInfoHelper.lastCount) {
            	SystemClock.sleep(10L);
            	
            	BillInfoHelper.sendBalanceBroadcast(this.context, result.balance);
            	BillInfoManager.getInstance(this.context).finishQuerying();
            }

        }
    }
}
