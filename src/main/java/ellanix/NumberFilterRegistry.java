/*
 * Keeps one process-wide record of number filters, because all three collections are static and so
 * shared by every instance. ReceiverRegistry.register and unregister call onReceiverAdded and
 * onReceiverRemoved, which keep receivers, filterList and receiverFilters in step. The static
 * isBlocked and getActionsForNumber then match a phone number against the stored numbers; an entry
 * ending in "*" matches by prefix.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.daldato.optimizer.module.smscenter.manager.FilterList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class NumberFilterRegistry extends ReceiverRegistry {

    private static ArrayList receivers = new ArrayList();
    private static FilterList filterList = new FilterList();
    private static HashMap receiverFilters = new HashMap();

    public NumberFilterRegistry(Context context) {
        super(context);
    }

    @Override
    void onReceiverAdded(NumberIntentFilter intentFilter, BroadcastReceiver receiver) {
        // A receiver added a second time keeps its first filter, and the new filter is not
        // recorded.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
            filterList.add(intentFilter);
            receiverFilters.put(receiver, intentFilter);
        }
    }

    @Override
    void onReceiverRemoved(BroadcastReceiver receiver) {
        if (receivers.contains(receiver)) {
            // The filter has to be read before the map entry is removed, since filterList.remove
            // needs it.
            NumberIntentFilter filter = (NumberIntentFilter) receiverFilters.get(receiver);
            receivers.remove(receiver);
            filterList.remove(filter);
            receiverFilters.remove(receiver);
        }
    }

    private static ArrayList getBlockedNumbers() {
        return filterList.getNumbers();
    }

    /**
     * @param targetNumber 拦截的电话号码
     * @return 电话是否被拦截
     */
    public static boolean isBlocked(String targetNumber) {
        for (String interceptedNumber : (ArrayList<String>) getBlockedNumbers()) {
            if (matches(interceptedNumber, targetNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: the entry "123*" is cut at its last '*' to "123", so "12345" matches it. An entry
     * without a trailing '*' needs an exact match, and the entry "*" matches any number.
     */
    private static boolean matches(String interceptedNumber, String targetNumber) {
        if (interceptedNumber.endsWith("*")) {
            return targetNumber.startsWith(interceptedNumber.substring(0, interceptedNumber.lastIndexOf("*")));
        }
        return targetNumber.equals(interceptedNumber);
    }

    /**
     * @param number 拦截的电话号码
     * @return 号码的action
     */
    public static ArrayList getActionsForNumber(String number) {
        // The actions are kept under each registered entry, so a prefix entry ("10086*") is looked
        // up by itself once the number matches it.
        ArrayList actions = new ArrayList();
        // The LinkedHashSet drops repeated entries but keeps their order, so actions for an entry
        // shared by several filters are added once.
        for (String interceptedNumber : new LinkedHashSet<String>(getBlockedNumbers())) {
            if (matches(interceptedNumber, number)) {
                actions.addAll(filterList.getActionsWithNumber(interceptedNumber));
            }
        }
        return actions;
    }
}
