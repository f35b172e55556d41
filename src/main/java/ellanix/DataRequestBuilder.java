/*
 * Builds one combined POST request for several content sections and passes the reply to a
 * DataCallback2. Each build method returns a one-entry map from a section name to a JSONObject of
 * its parameters. fetchAllData merges them with putAll, and requestData submits the result through
 * HttpPool. NetDataCallback turns the response into callback calls.
 */
package ellanix;

import android.content.Context;

import com.baidu.hao123.internal.http.HttpPool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRequestBuilder {
   /**
    * The float section sends a fixed tn value and no page number. A JSONException is swallowed,
    * leaving the map empty.
    */
   private static HashMap buildFloatParams() {
      HashMap params = new HashMap();
      JSONObject requestJson = new JSONObject();

      try {
         requestJson.put("tn", "YOUR_TN_ID");
         params.put("web_anthology_float", requestJson);
      } catch (JSONException e) {
     
      }

      return params;
   }

   /**
    * The index is sent as a string, so index 0 gives pn "0". The section entry is added even if
    * filling the object threw, holding whatever was put before the failure.
    */
   private static HashMap buildGaoxiaoParams(int index) {
      HashMap params = new HashMap();
      JSONObject requestJson = null;

      try {
         requestJson = new JSONObject();
         requestJson.put("withdata", "1");
         StringBuilder builder = new StringBuilder();
         requestJson.put("pn", builder.append(index).toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         params.put("gaoxiao", requestJson);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return params;
   }

   /**
    * Unlike the news and gaoxiao sections, no withdata flag is sent, only the page.
    */
   private static HashMap buildNovelParams(int index) {
      HashMap param = new HashMap();
      JSONObject request = null;

      try {
         request = new JSONObject();
         StringBuilder builder = new StringBuilder();
         request.put("page", builder.append(index).toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         param.put("index_page_novel", request);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return param;
   }

   private static HashMap buildXinwenParams(int index) {
      HashMap param = new HashMap();
      JSONObject request = null;

      try {
         request = new JSONObject();
         request.put("withdata", "1");
         StringBuilder sb = new StringBuilder();
         request.put("page", sb.append(index).toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         param.put("xinwen", request);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return param;
   }

   private static HashMap buildYuleParams(int index) {
      HashMap params = new HashMap();
      JSONObject requestJson = null;

      try {
         requestJson = new JSONObject();
         StringBuilder builder = new StringBuilder();
         requestJson.put("page", builder.append(index).toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         params.put("yule", requestJson);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return params;
   }

   /**
    * Every section is requested at page 0 under request id 4864. Because each section uses its own
    * key, none of the putAll calls overwrites another.
    */
   public static void fetchAllData(Context context, DataCallback2 callback) {
      HashMap params = new HashMap();
      HashMap floatParams = buildFloatParams();
      params.putAll(floatParams);
      HashMap xinwenParams = buildXinwenParams(0);
      params.putAll(xinwenParams);
      HashMap yuleParams = buildYuleParams(0);
      params.putAll(yuleParams);
      HashMap novelParams = buildNovelParams(0);
      params.putAll(novelParams);
      HashMap gaoxiaoParams = buildGaoxiaoParams(0);
      params.putAll(gaoxiaoParams);
      requestData(context, 4864, callback, params);
   }

   /**
    * With a null context nothing happens and the callback is never called. With no network the
    * callback gets onFailure(0) and no request is made.
    */
   private static void requestData(Context context, int requestId, DataCallback2 callback, HashMap params) {
      if (context != null) {
         if (!CommonUtils2.isNetworkConnected(context.getApplicationContext())) {
            if (callback != null) {
               callback.onFailure(0);
            }

         } else {
            DeviceInfo.init(context);
            HttpPool pool = HttpPool.getInstance(context);
            String url = "http://m.hao123.com/hao123_app/integrated_interface/?";
            NetDataCallback dataCallback = new NetDataCallback(callback);
            pool.submitPost(url, requestId, HttpPool.buildRequestParams(params), dataCallback);
         }
      }
   }
}
