/*
 * Callbacks for replies and timeouts delivered by ActionBroadcastManager.
 */
package ellanix;

import java.util.List;

public interface ActionListener {
   boolean onActionResult(int code, String message, int extra);

   void onListLoaded(List list, boolean flag);

   void onStatus(int status, String message);
}
