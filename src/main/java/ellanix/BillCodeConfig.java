package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bill code rules parsed from a server response.
 */
public class BillCodeConfig {

    /** Rules added under dqhf, hfye, dxyl and thyl. */
    private ArrayList infoList = new ArrayList();
    private BillCodeInfo dqhfInfo;
    private BillCodeInfo hfyeInfo;
    private BillCodeInfo tcylInfo;
    private BillCodeInfo dxylInfo;
    private BillCodeInfo thylInfo;

    protected BillCodeConfig() {}

    /**
     * Sets the dqhf rule and adds it to the list.
     */
    private void addDqhfInfo(String receiver, String regex, String code) {
        this.dqhfInfo = new BillCodeInfo(this, receiver, regex, code, "dqhf");
        this.infoList.add(this.dqhfInfo);
    }

    /**
     * Sets the hfye rule and adds it to the list.
     */
    private void addHfyeInfo(String receiver, String regex, String code) {
        this.hfyeInfo = new BillCodeInfo(this, receiver, regex, code, "hfye");
        this.infoList.add(this.hfyeInfo);
    }

    /**
     * Sets the tcyl rule; it is not added to the list.
     */
    private void setTcylInfo(String receiver, String regex, String code) {
        this.tcylInfo = new BillCodeInfo(this, receiver, regex, code, "tcyl");
    }

    /**
     * Sets the dxyl rule and adds it to the list.
     */
    private void addDxylInfo(String receiver, String regex, String code) {
        this.dxylInfo = new BillCodeInfo(this, receiver, regex, code, "dxyl");
        this.infoList.add(this.dxylInfo);
    }

    /**
     * Sets the thyl rule and adds it to the list.
     */
    private void addThylInfo(String receiver, String regex, String code) {
        this.thylInfo = new BillCodeInfo(this, receiver, regex, code, "thyl");
        this.infoList.add(this.thylInfo);
    }

    public ArrayList getInfoList() {
        return this.infoList;
    }

    public BillCodeInfo getDqhfInfo() {
        return this.dqhfInfo;
    }

    public BillCodeInfo getHfyeInfo() {
        return this.hfyeInfo;
    }

    public BillCodeInfo getTcylInfo() {
        return this.tcylInfo;
    }

    public BillCodeInfo getDxylInfo() {
        return this.dxylInfo;
    }

    public BillCodeInfo getThylInfo() {
        return this.thylInfo;
    }

    public boolean hasAnyInfo() {
        return this.dqhfInfo != null || this.hfyeInfo != null || this.tcylInfo != null
                || this.dxylInfo != null || this.thylInfo != null;
    }

    /**
     * Save config JSON
     */
    public static void saveConfig(Context ctx, String json) {
        BillGuardPrefs.setBillinfoCorrectDataJson(ctx, json);
    }

    /**
     * Get config JSON
     */
    protected static String getConfig(Context config) {
        return BillGuardPrefs.getBillinfoCorrectDataJson(config);
    }

    /**
     * Parses the code rules. Returns null if the response has no codes object;
     * otherwise saves the response when shouldSaveCache is set.
     */
    protected static BillCodeConfig parseCodes(Context ctx, String response,
            boolean shouldSaveCache) {
        JSONObject codesObj = getResponseObject(response, "codes");
        if (codesObj == null) {
            return null;
        }
        BillCodeConfig tmp = new BillCodeConfig();
        String[] arrayJson;
        try {
            if (!codesObj.isNull("tcyl")
                    && (arrayJson = parseRule(codesObj
                            .getJSONObject("tcyl"))) != null) {
                tmp.setTcylInfo(arrayJson[0], arrayJson[1], arrayJson[2]);
            }
        } catch (Exception e_tcyl) {
        }

        try {
            if (!codesObj.isNull("dqhf")
                    && (arrayJson = parseRule(codesObj
                            .getJSONObject("dqhf"))) != null) {
                tmp.addDqhfInfo(arrayJson[0], arrayJson[1], arrayJson[2]);
            }
        } catch (Exception e_dqhf) {
        }

        try {
            if (!codesObj.isNull("hfye")
                    && (arrayJson = parseRule(codesObj
                            .getJSONObject("hfye"))) != null) {
                tmp.addHfyeInfo(arrayJson[0], arrayJson[1], arrayJson[2]);
            }
        } catch (Exception e_hfye) {
        }

        try {
            if (!codesObj.isNull("dxyl")
                    && (arrayJson = parseRule(codesObj
                            .getJSONObject("dxyl"))) != null) {
                tmp.addDxylInfo(arrayJson[0], arrayJson[1], arrayJson[2]);
            }
        } catch (Exception e_dxyl) {
        }

        try {
            if (!codesObj.isNull("thyl")
                    && (arrayJson = parseRule(codesObj
                            .getJSONObject("thyl"))) != null) {
                tmp.addThylInfo(arrayJson[0], arrayJson[1], arrayJson[2]);
            }
        } catch (Exception e_thyl) {
        }

        if (shouldSaveCache) {
            saveConfig(ctx, response);
        }

        return tmp;
    }

    /**
     * Get the webview url
     *
     * @return the webview url, or null
     */
    public static String getWebviewUrl(String response) {
        JSONObject codeObj = getResponseObject(response, "codes");
        if (codeObj == null || codeObj.isNull("s.jyb.webview.conf")) {
            return null;
        }
        try {
            codeObj = codeObj.getJSONObject("s.jyb.webview.conf");
            if (!codeObj.isNull("url")) {
                return codeObj.getString("url");
            }
        } catch (JSONException ignore) {
        }
        return null;
    }

    /**
     * Parses the rules whose keys start with "jyb" from the decrypted response.
     * Each rule's amount is the last "_"-separated part of its key.
     */
    public static ArrayList parseJybCodes(String response) {
        String decrypt = decryptResponse(response);
        if (decrypt == null) {
            return null;
        }

        ArrayList lst = null;
        try {
            JSONObject codeObj = new JSONObject(decrypt).optJSONObject("codes");
            if (codeObj == null) {
                return null;
            }
            lst = new ArrayList();
            ArrayList keyLst = new ArrayList();
            for (Iterator itr = codeObj.keys(); itr.hasNext();) {
                String key = (String) itr.next();
                if (key.startsWith("jyb") && !keyLst.contains(key)) {
                    keyLst.add(key);
                }
            }

            for (Iterator itr = keyLst.iterator(); itr.hasNext();) {
                String _key = (String) itr.next();
                if (!codeObj.isNull(_key)) {
                    BillCodeInfo info = parseInfo(codeObj.getJSONObject(_key));
                    if (info != null) {
                        String[] tmp = _key.split("_");
                        if (tmp != null && tmp.length > 0) {
                            info.amount = tmp[tmp.length - 1];
                            lst.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return lst;
    }

    private static String decryptResponse(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            long time = responseObj.optJSONObject("responseHeader").getLong("time");
            String secret = responseObj.optJSONObject("response").getString("datas");

            return DesCrypto.decryptToString(ServerUrls.DATA_KEY, time, secret);
        } catch (Exception e) {
        }
        return null;
    }

    public static ArrayList getChannelList(String response, int whichSim) {
        if (response == null) {
            return null;
        }
        String decrypt = decryptResponse(response);
        ArrayList result = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(decrypt).optJSONObject("qxgm");
            if (jsonObject != null) {
                if (whichSim == 2) {
                    result = parseChannel(jsonObject, "dianxin");
                } else if (whichSim == 1) {
                    result = parseChannel(jsonObject, "liantong");
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static ArrayList parseChannel(JSONObject json, String keyHead) {
        ArrayList itemLst = new ArrayList();
        String key = null;
        try {
            // Keeps the last key that starts with keyHead
            for (Iterator iterator = json.keys(); iterator.hasNext();) {
                String tmp = key;
                key = (String) iterator.next();
                if (!key.startsWith(keyHead)) {
                    key = tmp;
                }
            }
            if (!TextUtils.isEmpty(key) && !json.isNull(key)) {
                JSONArray array = json.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    BillCodeInfo info = new BillCodeInfo(new BillCodeConfig());
                    String amount = obj.optString("money");
                    String productCode = obj.optString("productCode");
                    String description = obj.optString("description");
                    if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(productCode)
                            && !TextUtils.isEmpty(description)) {
                        info.amount = amount;
                        info.description = description;
                        info.productCode = productCode;
                        itemLst.add(info);
                    }
                }
            }
        } catch (Exception e1) {
        }
        return itemLst;
    }

    /**
     * Returns true for an empty or short response and for an errcode other
     * than 200.
     */
    public static boolean isResponseInvalid(String response) {
        if (TextUtils.isEmpty(response) || response.length() < 10) {
            return true;
        }
        try {
            JSONObject responseRoot = new JSONObject(response);

            if (!responseRoot.isNull("responseHeader")) {
                JSONObject resHeaderObj = responseRoot.getJSONObject("responseHeader");
                if (!resHeaderObj.isNull("errcode")) {
                    return resHeaderObj.getInt("errcode") != 200;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }

    private static JSONObject getResponseObject(String response, String key) {
        try {
            JSONObject responseRoot = new JSONObject(response);
            if (!responseRoot.isNull("responseHeader")) {
                JSONObject resHeaderObj = responseRoot.getJSONObject("responseHeader");
                if (!resHeaderObj.isNull("errcode")) {
                    if (resHeaderObj.getInt("errcode") == 200
                            && !responseRoot.isNull("response") && !responseRoot
                            .getJSONObject("response").isNull(key)) {

                        return responseRoot.getJSONObject("response").getJSONObject(key);
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static String[] parseRule(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null || jsonObject.isNull("receiver")
                || jsonObject.isNull("regex")
                || jsonObject.isNull("code")) {
            return null;
        }
        String receiver1 = jsonObject.getString("receiver");
        String regex1 = jsonObject.getString("regex");
        String code1 = jsonObject.getString("code");
        if (TextUtils.isEmpty(receiver1) || TextUtils.isEmpty(regex1) || TextUtils.isEmpty(code1)) {
            return null;
        }

        String[] res = new String[]{
                receiver1, regex1, code1
        };
        return res;
    }

    private static BillCodeInfo parseInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null || jsonObject.isNull("receiver")
                || jsonObject.isNull("description")
                || jsonObject.isNull("code")) {
            return null;
        }
        BillCodeInfo info = new BillCodeInfo(new BillCodeConfig());
        String receiver1 = jsonObject.getString("receiver");
        String desc = jsonObject.getString("description");
        String code1 = jsonObject.getString("code");
        if (TextUtils.isEmpty(receiver1) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(code1)) {
            return null;
        }
        info.code = code1;
        info.description = desc;
        info.receiver = receiver1;
        return info;
    }
}
