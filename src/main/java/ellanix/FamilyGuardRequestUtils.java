/*
 * Builds the JSON bodies for the family guard endpoints, sends them signed, and reads the reply
 * envelope. Both send methods pass the plain request, ServerUrls.ENCRYPT_KEY and the current time
 * to DesCrypto.encryptToBase64, wrap the result with that same time as msg and createTime, and
 * sign the first 50 characters of the wrapper plus a fixed salt through HashUtils.digest as the
 * checkStr parameter; they differ only by the oper parameter. An exception in a send returns null,
 * which isResponseOk and parseResultCode turn into false and -1.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyGuardRequestUtils {
   // 不带oper参数的签名请求
    public static String sendSignedRequest(Context context, String jsonRequest, String serviceServerUrl) {
        try {
            long time = System.currentTimeMillis();
            String cipher = DesCrypto.encryptToBase64(ServerUrls.ENCRYPT_KEY, time, jsonRequest);
            jsonRequest = FamilyGuardRequestUtils.buildTimestampMsgJson(cipher, time);
            // E.g. a 120-character wrapper contributes its first 50 characters and a 30-character
            // one all of it, before the salt is appended.
            String signInput = (jsonRequest.length() > 50 ? jsonRequest.substring(0, 50) : jsonRequest)
                    + "YOUR_SIGN_SALT";
            return HttpUtils.post(context, serviceServerUrl, jsonRequest, HttpUtils.buildParam(
                    "checkStr", HashUtils.digest(signInput)));
        } catch (Exception e) {
        }
        return null;
    }

    public static int parseResultCode(String httpResult) {
        // Yields response.result only when responseHeader.errcode is 200 and response is
        // non-empty, else -1; {"responseHeader":{"errcode":200},"response":{"result":1000}} gives
        // 1000. Success here reads errcode, while isResponseOk reads status.
        int result = -1;
        if (!TextUtils.isEmpty(httpResult)) {
            try {
                JSONObject obj = new JSONObject(httpResult);
                if (obj.has("responseHeader")) {
                    JSONObject objHead = obj.optJSONObject("responseHeader");
                    if(objHead.getInt("errcode") == 200) {
                        String response = obj.optString("response");
                        if (!TextUtils.isEmpty(response)) {
                            result = obj.optJSONObject("response").getInt("result");
						}
                    }
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static boolean isResponseOk(String httpResult) {
        // True only when responseHeader.status is 200; the response body is not examined.
        boolean isSucceed = false;
        if (!TextUtils.isEmpty(httpResult)) {
            try {
                JSONObject obj = new JSONObject(httpResult);
                if (obj.has("responseHeader")) {
                    JSONObject objHead = obj.optJSONObject("responseHeader");
                    if(objHead.getInt("status") == 200) {
                        isSucceed = true;
                    }
                }
            } catch (JSONException e) {
            }
        }
        return isSucceed;
    }

    public static String buildNumberQuery(String number) {
        // An empty or null number yields {} with neither field set.
        String jsonRequest = null;
        try {
            JSONObject jsonObj = new JSONObject();
            if (!TextUtils.isEmpty(number)) {
                jsonObj.put("number", number);
                jsonObj.put("service_id", "antifraud");
            }
            jsonRequest = jsonObj.toString();
        } catch (JSONException e) {
        }
        return jsonRequest;
    }

   public static String buildVerifyCodeJson(String number, String code) {
        String jsonRequest = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("number", number);
            jsonObj.put("code", code);
            jsonRequest = jsonObj.toString();
        } catch (JSONException e) {
        }
        return jsonRequest;
    }

    /**
     * Body for the SMS endpoint: msgDest is the recipient, msgContent the text.
     */
    public static String buildSmsJson(String msgDest, String msgContent) {
        String jsonRequest = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("msgDest", msgDest);
            jsonObj.put("msgContent", msgContent);
            jsonRequest = jsonObj.toString();
        } catch (JSONException e) {
        }
        return jsonRequest;
    }

    /**
     * Wrapper that becomes the posted body, pairing the cipher with the time it was made from.
     */
    private static String buildTimestampMsgJson(String msg, long createTime) {
        JSONObject obj = null;
        try {
                obj = new JSONObject();
                obj.put("createTime", createTime);
                obj.put("msg", msg);
        } catch (JSONException e) {
        }
        return obj.toString();
    }
    
    public static String buildPhoneJson(String phone) {
        JSONObject obj = null;
        try {
                obj = new JSONObject();
                obj.put("phone", phone);
                
        } catch (JSONException e) {
        }
        return obj.toString();
    }

    /**
     * status carries the relation direction; FamilyGuardManager sends 1 or 3.
     */
    public static String buildRelationJson(String phone, String guard, int status) {
        JSONObject obj = null;
        try {
                obj = new JSONObject();
                obj.put("phone", phone);
                obj.put("guard", guard);
                obj.put("status", status);
        } catch (JSONException e) {
        }
        return obj.toString();
    }

    /**
     * Each number becomes its own object in the guard array: phone P with [G] gives
     * {"phone":"P","guard":[{"phone":"G"}]}.
     */
    public static String buildGuardListJson(String phone, ArrayList numList) {
        JSONObject obj = null;
        try {
                obj = new JSONObject();
                JSONArray array = new JSONArray();
                obj.put("phone", phone);
                for(int i=0;i<numList.size();i++) {
                    JSONObject arrayobject = new JSONObject();
                    arrayobject.put("phone", numList.get(i));
                    array.put(arrayobject);
                }
                obj.put("guard", array);
        } catch (JSONException e) {
        }
        return obj.toString();
    }

    public static String sendSignedRequestWithOper(Context context, String jsonRequest, String serviceServerUrl, String oper) {
        try {
            long time = System.currentTimeMillis();
            String cipher = DesCrypto.encryptToBase64(ServerUrls.ENCRYPT_KEY, time, jsonRequest);
            jsonRequest = FamilyGuardRequestUtils.buildTimestampMsgJson(cipher, time);
            String signInput = (jsonRequest.length() > 50 ? jsonRequest.substring(0, 50) : jsonRequest)
                    + "YOUR_SIGN_SALT";
                    // The query string is checkStr then oper joined by &; FamilyGuardManager
                    // passes add, query or del.
                    String urlStr = HttpUtils.buildParam("checkStr", HashUtils.digest(signInput));
                    String oper_data = HttpUtils.buildParam("oper", oper);
            return HttpUtils.post(context, serviceServerUrl, jsonRequest,urlStr + "&" + oper_data);
        } catch (Exception e) {
        }
        return null;
    }


}
