/*
 * Runs on its own thread after an action report succeeds, recording the device id when needed and
 * logging the action and its URL.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

class ActionSuccessThread extends Thread {
   final ActionSendCallback callback;
   private final String action;
   private final Context context;
   private final String url;

   ActionSuccessThread(ActionSendCallback callback, String action, Context context, String url) {
      this.callback = callback;
      this.action = action;
      this.context = context;
      this.url = url;
   }

   @Override
   public void run() {
      // For visit, stores the device id the first time the stored id is empty.
      // KpiReporter.sendKpiAction checks that same preference and sends firstvisit while it is
      // empty, so later visits go out as visit.
      if("visit".equals(this.action)) {
         if(TextUtils.isEmpty(PrefsCache.getInstance(this.context).get("hao123_logs", PrefsCache.prefsMode, "cuid", "", false))) {
            Context applicationContext = this.context.getApplicationContext();
            String id = DeviceIdProvider.getDeviceId(applicationContext);
            PrefsCache.getInstance(this.context).put("hao123_logs", PrefsCache.prefsMode, "cuid", id, false);
         }

         Logger4.debug("KPICommit", "**** send " + this.action + " success ****, send action url: " + this.url);
      } else {
         Logger4.debug("KPICommit", "**** send " + this.action + " success ****, send action url: " + this.url);
      }

   }
}
