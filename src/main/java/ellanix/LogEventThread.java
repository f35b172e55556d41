/*
 * Saves one named event to the queue on its own thread under key "action". The info is empty, so
 * no info field is written.
 */
package ellanix;

import android.content.Context;

class LogEventThread extends Thread {
   private final Context context;
   private final String eventName;

   LogEventThread(Context context, String eventName) {
      this.context = context;
      this.eventName = eventName;
   }

   @Override
   public void run() {
      Logger4.debug("KPIUtils", "send sendLogEventToCache");
      KpiReporter.saveEventLog(this.context, "action", this.eventName, "");
   }
}
