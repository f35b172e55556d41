/*
 * Runs one bill query on a worker thread. An automatic run records a stat and stops unless
 * NetFlowUtils.isSimReady passes; every run then asks listeners to refresh the header and layout.
 * A run ends early while BillInfoManager reports a query in flight, with a toast only for manual
 * requests. Otherwise, when access is enabled, it starts a new query and sends SMS for the codes
 * queryBill returns.
 */
package ellanix;

import android.content.Context;
import android.widget.Toast;

final class AutoQueryTask implements Runnable {
    final boolean isAuto;
    final Context context;

    AutoQueryTask(boolean isAuto, Context context) {
        this.isAuto = isAuto;
        this.context = context;
    }

    @Override
    public void run() {
        if (this.isAuto) {
            StatsReporter.getInstance(this.context).reportEvent("billinfo", "auto_qr", Integer.valueOf(1));
            if (!NetFlowUtils.isSimReady(this.context, BillInfoHelper.lastTotal)) return;
        }

        BillInfoManager.getInstance(this.context).sendBroadcast(
                "com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_HEADER");

        BillInfoManager.getInstance(this.context).sendBroadcast(
                "com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_LAYOUT");
        if (BillInfoManager.getInstance(this.context).isQuerying()) {
            if (!this.isAuto) {
                AppContextHolder.showToast(R.string.bg_sent_sms_waiting, Toast.LENGTH_SHORT);
            }
            return;
        }

        if (NetFlowUtils.isAccessEnabled()) {

            // The counters must be zeroed before startQuerying and handleBillResult, since
            // countValidItem adds to successCount and QueryResultTask compares replies against it.
            BillInfoHelper.resetCounters();
            BillInfoHelper.resetSmsCounters();
            BillInfoHelper.clearSmsPending();

            BillInfoManager.getInstance(this.context).startQuerying(isAuto);
            BillInfoHelper.maybeAutoQuery(this.context);

            BillCodeConfig codes = BillInfoHelper.queryBill(this.context);
            if (codes != null)
                BillInfoHelper.handleBillResult(this.context, codes);
        }
    }
}
