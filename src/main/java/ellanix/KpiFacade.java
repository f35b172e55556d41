/*
 * Static analytics entry points that call DeviceInfo.init and then delegate. logEvent goes to
 * KpiEventStarter, forceSendLogEvents to KpiReporter.submitLogs, and sendVisitAction to
 * KpiReporter.sendKpiAction with retry enabled.
 */
package ellanix;

import android.content.Context;

public class KpiFacade {
   public static void forceSendLogEvents(Context context) {
      Logger4.debug("Hao123KPI", "send forceSendLogEvent");
      Context initContext = context;
      DeviceInfo.init(initContext);
      KpiReporter.submitLogs(context);
   }

   public static void init(Context context) {
      DeviceInfo.init(context);
   }

   /**
    * Unlike the other methods, a null context skips everything here, including DeviceInfo.init.
    */
   public static void logEvent(Context context, String eventName) {
      if(context != null) {
         StringBuilder builder = (new StringBuilder("========= LogOnEvent eventName: "));
         String msg = builder.append(eventName).toString();
         Logger4.debug("Hao123KPI", msg);
         Context initContext = context;
         DeviceInfo.init(initContext);
         KpiEventStarter.logStatEvent(context, eventName);
      }

   }

   public static void sendVisitAction(Context context) {
      Context initContext = context;
      DeviceInfo.init(initContext);
      Logger4.debug("Hao123KPI", "send sendKPIVisitAction");
      KpiReporter.sendKpiAction(context, "visit", true);
   }
}
