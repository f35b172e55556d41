package ellanix;

import android.content.Context;

import java.util.ArrayList;

/**
 * Looks up new messages from the query response number and processes
 * a new result.
 */
final class SmsQueryTask implements Runnable {
    @Override
    public void run() {
        Context context = AppContextHolder.getContext();
        ArrayList netCorrectItems = NetCorrectHelper.queryNetCorrectItems(context, BillSmsReceiver.getQueryTime(), BillSmsReceiver.queryType);
        if (!netCorrectItems.isEmpty()) {
            ArrayList items = new ArrayList();
            String message = BillInfoHelper.findTemplateMessage(netCorrectItems, BillSmsReceiver.billNumber, true, items);
            if (message != null && message.length() > 5 && !message.equals(BillSmsReceiver.lastResult)) {
                BillSmsReceiver.lastResult = message;
                BillInfoHelper.processQueryResult(context, message);
            }
        }
    }
}
