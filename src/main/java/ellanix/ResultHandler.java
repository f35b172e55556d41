/*
 * Delivers an HTTP task's outcome on this handler's thread to whichever callbacks are set. A
 * message with what 0 is a failure whose status is in arg1, and what 1 is a success whose body is
 * in obj. jsonCallback casts obj to JSONObject and stringCallback casts it to String, so obj must
 * match the set callback's type. If both callbacks are set, both are called.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

class ResultHandler extends Handler {
   public ArrayList items;
   public ResponseListener jsonCallback;
   public String label;
   private String requestName;
   public int resultCode = 0;
   public ResultListener2 stringCallback;

   ResultHandler(String requestName) {
      this.requestName = requestName;
      this.resultCode = 0;
   }

   @Override
   public void handleMessage(Message message) {
      // Other what values are ignored. With logging enabled, obj is logged through toString, so it
      // must be non-null even for failures.
      switch(message.what) {
      case 0:
         if(this.jsonCallback != null) {
            if(DeviceInfo.logEnabled) {
               StringBuilder builder = (new StringBuilder(String.valueOf(this.label))).append(" : ");
               Logger4.info(HttpTaskRunner.logTag, builder.append(message.obj.toString()).toString());
            }

            this.jsonCallback.onStatus(message.arg1);
         }

         if(this.stringCallback != null) {
            if(DeviceInfo.logEnabled) {
               StringBuilder builder = (new StringBuilder(String.valueOf(this.label))).append(" : ");
               Logger4.info(HttpTaskRunner.logTag, builder.append(message.obj.toString()).toString());
            }

            this.stringCallback.onFailure(message.arg1);
         }
         break;
      case 1:
         if(this.jsonCallback != null) {
            if(DeviceInfo.logEnabled) {
               StringBuilder builder = (new StringBuilder(String.valueOf(this.requestName))).append("-result: ");
               Logger4.debug(HttpTaskRunner.logTag, builder.append(message.obj.toString()).toString());
            }

            this.jsonCallback.onResponse((JSONObject)message.obj);
         }

         if(this.stringCallback != null) {
            if(DeviceInfo.logEnabled) {
               StringBuilder builder = (new StringBuilder(String.valueOf(this.requestName))).append("-result: ");
               Logger4.debug(HttpTaskRunner.logTag, builder.append(message.obj.toString()).toString());
            }

            this.stringCallback.onSuccess((String)message.obj);
         }
      }

   }
}
