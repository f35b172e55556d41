/*
 * Handles the result of one action report. A failure resends the action when retryOnFail is set. A
 * body of exactly "true" starts ActionSuccessThread.
 */
package ellanix;

import android.content.Context;

class ActionSendCallback implements ResultListener2 {
   private final String action;
   private final Context context;
   private final boolean retryOnFail;
   private final String url;

   ActionSendCallback(boolean retryOnFail, Context context, String action, String url) {
      this.retryOnFail = retryOnFail;
      this.context = context;
      this.action = action;
      this.url = url;
   }

   @Override
   public void onFailure(int status) {
      // The retry passes false, so a second failure is not resent again.
      if(this.retryOnFail) {
         KpiReporter.sendKpiAction(this.context, this.action, false);
      }

   }

   @Override
   public void onSuccess(String result) {
      if(result.equals("true")) {
         (new ActionSuccessThread(this, this.action, this.context, this.url)).start();
      }

   }
}
