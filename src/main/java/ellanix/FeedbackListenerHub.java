/*
 * Holds one process-wide set of RefreshListener objects for each of the three feedback kinds
 * "topic", "hottopic" and "reply", creates it lazily in getInstance, and notifies one kind's
 * listeners on request.
 */
package ellanix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class FeedbackListenerHub {
    private HashMap listenersByType = new HashMap<>();
    private static FeedbackListenerHub instance;

    private FeedbackListenerHub() {
        listenersByType.put("topic", new HashSet());
        listenersByType.put("hottopic", new HashSet());
        listenersByType.put("reply", new HashSet());
    }

    public static FeedbackListenerHub getInstance() {
        if(instance == null)
            instance = new FeedbackListenerHub();

        return instance;
    }

    public void notifyListeners(String s) {
        if("topic".equals(s) || "hottopic".equals(s) || "reply".equals(s)) {
            RefreshListener refreshlistener;

            // Any other string is ignored; for a known kind, each listener is fetched in the loop
            // body and its onRefresh then runs as the loop's update step.
            for(Iterator iterator = ((HashSet) listenersByType.get(s)).iterator(); iterator.hasNext(); refreshlistener.onRefresh())
                refreshlistener = (RefreshListener) iterator.next();
        }
    }
}
