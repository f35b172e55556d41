/*
 * Turns database rows for a message into models that map URLs and phone numbers to integer values.
 * createList walks a Cursor whose columns follow PROJECTION, and for each row it parses the URL
 * column and then the number column as JSON arrays into one shared map. Because both columns share
 * that map, getLevelOrTagId can look up a key without knowing which column it came from. The raw
 * JSON strings are also kept for later retrieval.
 */
package com.daldato.optimizer.module.mms.model;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlNumberModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final boolean DEBUG = false;

    private static final String TAG = "UrlNumberModel";

    /**
     * Column order must match the COLUMNINDEX constants below: a query using this projection
     * yields _id at index 0 through numberData at index 3.
     */
    public static final String[] PROJECTION = {"_id", "msgId", "urlData", "numberData"};
    static final int COLUMNINDEX_ID = 0;
    static final int COLUMNINDEX_MSG_ID = 1;
    static final int COLUMNINDEX_URL_DATA = 2;
    static final int COLUMNINDEX_PHONENUMER_DATA = 3;

    public int _id;

    public int msgId;

    /**
     * Holds both URL keys, valued by level, and phone number keys, valued by tag id; the two
     * convert methods always store boxed Integers as values.
     */
    public HashMap urlNumerMap = new HashMap();

    private String mUrlData;

    private String mPhoneNumberData;

    public static ArrayList createList(Cursor cursor) {
        ArrayList results = new ArrayList();
        // A null or empty cursor yields an empty list rather than null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                UrlNumberModel model = new UrlNumberModel();
                model._id = cursor.getInt(COLUMNINDEX_ID);
                model.msgId = cursor.getInt(COLUMNINDEX_MSG_ID);
                final String urlData = cursor.getString(COLUMNINDEX_URL_DATA);
                // URLs are parsed before numbers, so a key present in both columns ends up with
                // the number's tag id.
                convertUrlData(model, urlData);
                final String numberData = cursor.getString(COLUMNINDEX_PHONENUMER_DATA);
                convertPhoneNumberData(model, numberData);

                results.add(model);
            } while (cursor.moveToNext());
        }

        return results;
    }

    /**
     * Expects an array like [{"phoneNumber":"123","tagId":4}], which adds the entry 123 -> 4; a
     * missing tagId gives 0 and a missing phoneNumber gives the empty string as the key. Malformed
     * JSON fails in the JSONArray constructor and is ignored, leaving the model unchanged.
     */
    public static void convertPhoneNumberData(UrlNumberModel model, String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonStr);
                int jsonLen = jsonArray.length();
                for (int i = 0; i < jsonLen; i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    String number = obj.optString("phoneNumber");
                    int tagId = obj.optInt("tagId");
                    model.urlNumerMap.put(number, tagId);
                    // The raw string is stored only when the array has at least one element.
                    model.setPhoneNumberData(jsonStr);

                }

            } catch (JSONException e) {
            }
        }
    }

    /**
     * Follows the same pattern as the number parser but with url keys and level values, so
     * [{"url":"a.com","level":2}] adds the entry a.com -> 2.
     */
    public static void convertUrlData(UrlNumberModel model, String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonStr);
                int jsonLen = jsonArray.length();
                for (int i = 0; i < jsonLen; i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    String url = obj.optString("url");
                    int level = obj.optInt("level");
                    model.urlNumerMap.put(url, level);
                    model.setUrlData(jsonStr);
                }
            } catch (JSONException e) {
                //ignored
            }
        }

    }

    public Set getUrlPhoneNumerNames() {
        Set keySet = urlNumerMap.keySet();

        return keySet;

    }

    /**
     * Returns -1 for an absent key, so callers can tell a missing key from a stored 0, which
     * optInt yields when a level or tagId is absent.
     */
    public int getLevelOrTagId(String key) {
        if (urlNumerMap.containsKey(key)) {
            int ret = (Integer) urlNumerMap.get(key);
            return ret;
        }
        return -1;
    }

    public String getUrlData() {
        return mUrlData;
    }

    public void setUrlData(String mUrlData) {
        this.mUrlData = mUrlData;
    }

    public String getPhoneNumberData() {
        return mPhoneNumberData;
    }

    public void setPhoneNumberData(String mPhoneNumberData) {
        this.mPhoneNumberData = mPhoneNumberData;
    }

    @Override
    public String toString() {
        return "[_id = " + _id + ", msgId = " + msgId + ", urlNumberMap = " + urlNumerMap + "]";
    }

}
