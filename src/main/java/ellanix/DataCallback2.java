/*
 * Receives a failure status or the parsed JSON reply of a request.
 */
package ellanix;

import org.json.JSONObject;

public interface DataCallback2 {
   void onFailure(int status);

   void onSuccess(JSONObject data);
}
