/*
 * Checks the SMS data after the content observer fires. It fetches items since the query start for
 * the current SIM and builds a number-to-body map with the query prefix. A new reply from a
 * matching number then goes to UnsubscribeManager.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class SmsCheckTask implements Runnable {
    public void run() {
        Context context = AppContextHolder.getContext();
        ArrayList netCorrectItems = NetCorrectHelper.queryNetCorrectItems(context, BusinessSmsReceiver.getQueryStartTime(), BusinessSmsReceiver.simSlot);
        if (!netCorrectItems.isEmpty()) {
            Iterator entrySetIterator = UnsubscribeManager.buildBusinessMap(netCorrectItems, BusinessSmsReceiver.numberPrefix, true).entrySet().iterator();
            // Only the first map entry is examined.
            if (entrySetIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entrySetIterator.next();
                String body = (String) entry.getValue();
                String number = (String) entry.getKey();
                // Bodies of five characters or fewer, and the body handled last, are skipped.
                // lastSmsBody is updated before the number check, so a body from a non-matching
                // number is not taken up again.
                if (body != null && body.length() > 5 && !body.equals(BusinessSmsReceiver.lastSmsBody)) {
                    BusinessSmsReceiver.lastSmsBody = body;
                    if (BusinessSmsReceiver.matchesNumber(number)) {
                        // With unsubscribe enabled the reply goes to onSmsReceived, as the monitor
                        // path does; otherwise it goes to handleSmsReceived.
                        if (UnsubscribeConfig.getInstance(context).isUnsubscribeEnabled()) {
                            UnsubscribeManager.onSmsReceived(context, body, number);
                        } else {
                            UnsubscribeManager.handleSmsReceived(context, body, number);
                        }
                    }
                }
            }
        }
    }
}
