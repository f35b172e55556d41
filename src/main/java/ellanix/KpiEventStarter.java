/*
 * Logs the event name and hands it to a new LogEventThread, so saving to preferences happens off
 * the calling thread. A null context does nothing.
 */
package ellanix;

import android.content.Context;

public class KpiEventStarter {
   public static void logStatEvent(Context context, String eventName) {
      if(context != null) {
         StringBuilder builder = (new StringBuilder("========= StatOnEvent eventName: "));
         Logger4.debug("KPIUtils", builder.append(eventName).toString());
         LogEventThread thread = new LogEventThread(context.getApplicationContext(), eventName);
         thread.start();
      }

   }
}
