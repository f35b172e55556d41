/*
 * Adapts HttpPool's JSON callbacks to DataCallback2. A null body becomes onFailure(7), a status
 * report becomes onFailure with that status, and a non-null body is logged and passed to
 * onSuccess. A null callback is allowed.
 */
package ellanix;

import org.json.JSONObject;

class NetDataCallback implements ResponseListener {
   private final DataCallback2 callback;

   NetDataCallback(DataCallback2 callback) {
      this.callback = callback;
   }

   @Override
   public void onResponse(JSONObject json) {
      if(json == null) {
         if(this.callback != null) {
            this.callback.onFailure(7);
         }

      } else {
         Logger4.debug("Hao123Data", "getAllNetData onload : " + json.toString());
         if(this.callback != null) {
            this.callback.onSuccess(json);
         }

      }
   }

   @Override
   public void onStatus(int status) {
      if(this.callback != null) {
         this.callback.onFailure(status);
      }

   }
}
