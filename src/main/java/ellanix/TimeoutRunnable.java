/*
 * Posted by ActionBroadcastManager.start one second ahead. If no reply has removed it by then, it
 * calls onStatus(3, "") once on every non-null listener.
 */
package ellanix;

import java.util.List;

final class TimeoutRunnable implements Runnable {
   final ActionBroadcastManager manager;

   TimeoutRunnable(ActionBroadcastManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      if(this.manager.listeners != null && this.manager.listeners.size() != 0) {
         for(ActionListener listener : (List<ActionListener>)this.manager.listeners) {
            if(listener != null) {
               listener.onStatus(3, "");
            }
         }

      }
   }
}
