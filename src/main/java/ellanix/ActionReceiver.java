/*
 * Handles the reply broadcasts that ActionBroadcastManager.start registers for. Each matching
 * intent first cancels the pending timeout. Its extras are then checked for three marker keys,
 * each routed to a different listener callback, in the order action result, list, status. One
 * intent can carry several markers and so trigger several callbacks, unless an early return below
 * stops it.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

final class ActionReceiver extends BroadcastReceiver {
   final ActionBroadcastManager manager;

   ActionReceiver(ActionBroadcastManager mgr) {
      this.manager = mgr;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // The action check filters out other broadcasts. The timeout is cancelled even when the
      // intent has no extras, so an empty reply still suppresses the status-3 report.
      if(StringKeys.getKey(this.manager.context, "35").equals(intent.getAction())) {
         this.manager.ensureHandler();
         this.manager.handler.removeCallbacks(this.manager.timeoutTask);
         Bundle extras = intent.getExtras();
         if(extras != null) {
            if(extras.containsKey(StringKeys.getKey(this.manager.context, "39"))) {
               // Returning here also skips the list and status blocks, which would call no one
               // without listeners anyway.
               if(this.manager.listeners == null || this.manager.listeners.size() == 0) {
                  return;
               }

               int code = extras.getInt(StringKeys.getKey(this.manager.context, "46"));
               String message = extras.getString(StringKeys.getKey(this.manager.context, "47"));
               int extra = extras.getInt(StringKeys.getKey(this.manager.context, "48"));

               for(ActionListener listener : (List<ActionListener>)this.manager.listeners) {
                  if(listener != null) {
                     boolean handled = listener.onActionResult(code, message, extra);
                     // A reset is broadcast once per declining listener; two listeners both
                     // returning false send two resets.
                     if(!handled) {
                        this.manager.sendReset();
                     }
                  }
               }
            }

            if(extras.containsKey(StringKeys.getKey(this.manager.context, "40"))) {
               if(this.manager.listeners == null || this.manager.listeners.size() == 0) {
                  return;
               }

               Serializable list = extras.getSerializable(StringKeys.getKey(this.manager.context, "44"));
               boolean flag = extras.getBoolean(StringKeys.getKey(this.manager.context, "45"));
               // A missing or non-List value ends handling here, so a status marker in the same
               // intent is not delivered.
               if(!(list instanceof List)) {
                  return;
               }

               for(ActionListener listener : (List<ActionListener>)this.manager.listeners) {
                  if(listener != null) {
                     listener.onListLoaded((List)list, flag);
                  }
               }
            }

            if(extras.containsKey(StringKeys.getKey(this.manager.context, "41")) && this.manager.listeners != null && this.manager.listeners.size() != 0) {
               int status = extras.getInt(StringKeys.getKey(this.manager.context, "49"));
               String message = extras.getString(StringKeys.getKey(this.manager.context, "50"));

               for(ActionListener listener : (List<ActionListener>)this.manager.listeners) {
                  if(listener != null) {
                     listener.onStatus(status, message);
                  }
               }

            }
         }
      }
   }
}
