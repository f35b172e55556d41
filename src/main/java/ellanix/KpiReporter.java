/*
 * Queues analytics events in a preference store and sends them, plus single action reports,
 * through HttpPool.submitLog. saveEventLog writes each event as a JSON string keyed by its
 * timestamp. submitLogs sends a batch of stored events as a URL-encoded JSONArray.
 * LogSubmitCallback then deletes the sent keys and calls submitLogs again, so the queue drains
 * batch by batch while replies are "true".
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hao123.internal.http.HttpPool;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KpiReporter {
   /**
    * Events with an empty key or value are dropped, and errors while building or saving are
    * swallowed. Two events saved in the same millisecond get the same timestamp key.
    */
   public static void saveEventLog(Context context, String key, String value, String info) {
      if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
         try {
            String time = String.valueOf(System.currentTimeMillis());
            JSONObject event = new JSONObject();
            event.put("t", time);
            event.put("k", key);
            event.put("v", value);
            if(!TextUtils.isEmpty(info)) {
               event.put("i", info);
            }

            PrefsCache.getInstance(context).put("log_event_list", PrefsCache.prefsMode, time, event.toString(), false);
            Logger4.debug("KPICommit", "===================================\ndoSaveEventLog: " + event.toString() + "\n===================================");
         } catch (JSONException e) {
            ;
         } catch (Exception e) {
            ;
         }
      }
   }

   /**
    * Nothing is sent when offline or when the store is empty. Batch keys are collected so that
    * only those entries are removed after a successful send.
    */
   public static void submitLogs(Context context) {
      if(CommonUtils2.isNetworkConnected(context)) {
         Map events = PrefsCache.getInstance(context).getAll2("log_event_list", PrefsCache.prefsMode);
         if(events != null && events.size() >= 1) {
            ArrayList keys = new ArrayList();
            JSONArray array = new JSONArray();
            int totalLength = 0;

            for(Map.Entry entry : (Set<Map.Entry>)events.entrySet()) {
               try {
                  // The key is recorded before parsing, so an entry whose value is not valid JSON
                  // stays in keys. It is deleted after a successful send without having been sent.
                  keys.add((String)entry.getKey());
                  String value = (String)entry.getValue();
                  int length = value.getBytes().length;
                  totalLength += length;
                  array.put(new JSONObject(value));
                  Logger4.debug("KPICommit", "envalue: " + value);
                  Logger4.debug("KPICommit", "envalue length: " + value.getBytes().length);
                  Logger4.debug("KPICommit", "value length: " + totalLength);
               } catch (JSONException e) {
                  ;
               } catch (Exception e) {
                  ;
               }

               // send at most about 1 KB or 19 entries per request
               if(totalLength > 1024 || keys.size() >= 19) {
                  break;
               }
            }

            String url = ServerUrls.BASE + "/static/app.gif?" + DeviceInfo.getCommonParams(context) + "&data=";
            Logger4.debug("KPICommit", "submitLog data: " + array.toString());
            HttpPool.getInstance(context).submitLog(url + CommonUtils2.urlEncode(array.toString()), null, new LogSubmitCallback(keys, context));
            return;
         }
      }

   }

   /**
    * While the stored device id is empty, visit is sent as firstvisit. The callback keeps the
    * original action name, so a retry checks the firstvisit condition again.
    */
   public static void sendKpiAction(Context context, String action, boolean retryOnFail) {
      if(CommonUtils2.isNetworkConnected(context)) {
         Logger4.debug("KPICommit", "doSendKPIAction send action");
         String sentAction = action.equals("visit") && TextUtils.isEmpty(PrefsCache.getInstance(context).get("hao123_logs", PrefsCache.prefsMode, "cuid", "", false)) ? "firstvisit" : action;
         String url = ServerUrls.BASE + "/hao123_app/action/?" + DeviceInfo.getCommonParams(context) + "&action=" + sentAction;
         if(!TextUtils.isEmpty(url)) {
            Logger4.debug("KPICommit", "doSendKPIAction log: " + url);
            HttpPool.getInstance(context).submitLog(url, null, new ActionSendCallback(retryOnFail, context, action, url));
         }
      }
   }
}
