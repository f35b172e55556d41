/*
 * Ends a log batch. A "true" reply removes the sent keys and starts the next batch, so the queue
 * drains until it is empty or a reply differs. Failures keep the entries for a later attempt.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;

class LogSubmitCallback implements ResultListener2 {
   private final Context context;
   private final ArrayList keys;

   LogSubmitCallback(ArrayList keys, Context context) {
      this.keys = keys;
      this.context = context;
   }

   @Override
   public void onFailure(int status) {
   }

   @Override
   public void onSuccess(String result) {
      if(result.equals("true")) {
         Logger4.debug("KPICommit", "submitLog onSuccess: " + result + ", keyList: " + this.keys.toString());
         PrefsCache.getInstance(this.context).remove("log_event_list", PrefsCache.prefsMode, this.keys);
         KpiReporter.submitLogs(this.context);
      }
   }
}
