/*
 * Answers info requests from web pages. A fixed version code is returned at once, while device,
 * client, user and generic info are fetched asynchronously from the host's info provider. Device,
 * client and user results pass through a filter that keeps only fields whose numbered INFO
 * permission the Authority grants for the page URL, and copyField drops absent or empty values.
 * Generic info from getInfo goes back unfiltered. execute returns true for each known action
 * before the asynchronous result arrives, and false otherwise.
 */
package com.daldato.dxcordova.plugins;

import android.text.TextUtils;

import com.daldato.dxcordova.Action.Code;

import ellanix.PluginServices;
import ellanix.InfoProvider;
import ellanix.InfoCallback;
import ellanix.Authority;
import org.apache.cordova.CallbackContext;
import ellanix.PluginHost;
import ellanix.BasePlugin;
import ellanix.PluginWebView;
import ellanix.UrlWebView;
import ellanix.PluginLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide info interface, getVersionCode will return current version immediately,
 * otherwise, use callback(finish) to feedback.
 */
public class DXCordovaInfo extends BasePlugin {

    /**
     * Set in initialize from the host, which must also implement PluginServices. Every
     * asynchronous action goes through it.
     */
    private InfoProvider infoProvider;
    /**
     * Kept to read the current URL that the filters check permissions against.
     */
    private UrlWebView webView;

    @Override
    public void initialize(PluginHost cordova, PluginWebView webView) {
        super.initialize(cordova, webView);
        // Both casts throw ClassCastException unless the host and web view also implement
        // PluginServices and UrlWebView.
        infoProvider = ((PluginServices)cordova).getInfoProvider();
        this.webView = (UrlWebView)webView;
    }

    @Override
    public boolean execute(String action, JSONArray data, final CallbackContext resultCallback) {
        PluginLog.d("cordova", "DXCordovaInfo: DXCordovaInfo(" + action + ", " + data.toString() + ")");
        JSONObject result = new JSONObject();
        try {
            if (action.equals("getVersionCode")) {
                // The version is a constant and needs no provider call or permission check.
                result.put("versionCode", 4);
                resultCallback.success(result);
                return true;
            } else if (action.equals("getDeviceInfo")) {
                infoProvider.getDeviceInfo(new InfoCallback() {
                    @Override
                    public void onSuccess(JSONObject info) {
                        // Filtering happens when the provider answers, so permissions are checked
                        // against the URL that is current at that moment, not at request time.
                        JSONObject filter = filterDeviceInfo(info);
                        resultCallback.success(filter);
                    }

                    @Override
                    public void onError(String error) {
                        resultCallback.error(error);
                    }
                });
                // Returning true only acknowledges the request; the result or error arrives later
                // through resultCallback.
                return true;
            } else if (action.equals("getClientInfo")) {
                infoProvider.getClientInfo(new InfoCallback() {
                    @Override
                    public void onSuccess(JSONObject info) {
                        JSONObject filter = filterClientInfo(info);
                        resultCallback.success(filter);
                    }

                    @Override
                    public void onError(String error) {
                        resultCallback.error(error);
                    }
                });
                return true;
            } else if (action.equals("getUserInfo")) {
                infoProvider.getUserInfo(new InfoCallback() {
                    @Override
                    public void onSuccess(JSONObject info) {
                        JSONObject filter = filterUserInfo(info);
                        resultCallback.success(filter);
                    }

                    @Override
                    public void onError(String error) {
                        resultCallback.error(error);
                    }
                });
                return true;
            } else if (action.equals("getInfo")) {
                // optString(0) yields an empty string when no argument is given, and that value is
                // passed to the provider as is.
                infoProvider.getInfo(data.optString(0), new InfoCallback() {
                    @Override
                    public void onSuccess(JSONObject info) {
                        // Unlike the other info actions, this result is sent without permission
                        // filtering.
                        resultCallback.success(info);
                    }

                    @Override
                    public void onError(String error) {
                        resultCallback.error(error);
                    }
                });
                return true;
            }
        } catch (JSONException e) {
            // A JSON failure is still reported through success with the result object as it
            // stands, so the page gets no error callback for it.
            e.printStackTrace();
            resultCallback.success(result);
            return true;
        }
        // Unknown actions return false without touching resultCallback.
        return false;
    }

    // permission ids 1-8 guard the device fields
    private JSONObject filterDeviceInfo(JSONObject info) {
        Authority authority = Authority.getInstance();
        JSONObject result = new JSONObject();
        String url = webView.getCurrentUrl();

        // One permission id covers all three screen fields. Example: if only ids 1 and 2 are
        // granted, the result holds height, width, dpi and model, each only if present and
        // non-empty in info.
        if (authority.isAllowed(url, Code.INFO, 1))
        {
            copyField(info, result, "height");
            copyField(info, result, "width");
            copyField(info, result, "dpi");
        }

        if (authority.isAllowed(url, Code.INFO, 2))
            copyField(info, result, "model");

        if (authority.isAllowed(url, Code.INFO, 3))
            copyField(info, result, "vendor");

        if (authority.isAllowed(url, Code.INFO, 4))
            copyField(info, result, "imei");

        if (authority.isAllowed(url, Code.INFO, 5))
            copyField(info, result, "imsi");

        if (authority.isAllowed(url, Code.INFO, 6))
            copyField(info, result, "operator");

        if (authority.isAllowed(url, Code.INFO, 7))
            copyField(info, result, "sdk");

        if (authority.isAllowed(url, Code.INFO, 8))
            copyField(info, result, "locale");

        return result;
    }

    // permission ids 14-18 guard the user fields
    private JSONObject filterUserInfo(JSONObject info) {
        Authority authority = Authority.getInstance();
        JSONObject result = new JSONObject();
        String url = webView.getCurrentUrl();

        // Each user field has its own permission id, so a page may receive any subset of the
        // fields, down to an empty object.
        if (authority.isAllowed(url, Code.INFO, 14))
            copyField(info, result, "token");

        if (authority.isAllowed(url, Code.INFO, 15))
            copyField(info, result, "id");

        if (authority.isAllowed(url, Code.INFO, 16))
            copyField(info, result, "name");

        if (authority.isAllowed(url, Code.INFO, 17))
            copyField(info, result, "phone");

        if (authority.isAllowed(url, Code.INFO, 18))
            copyField(info, result, "mail");

        return result;
    }

    // permission ids 9-13 guard the client fields
    private JSONObject filterClientInfo(JSONObject info) {
        Authority authority = Authority.getInstance();
        JSONObject result = new JSONObject();
        String url = webView.getCurrentUrl();

        if (authority.isAllowed(url, Code.INFO, 9))
            copyField(info, result, "vn");

        if (authority.isAllowed(url, Code.INFO, 10))
            copyField(info, result, "vc");

        if (authority.isAllowed(url, Code.INFO, 11))
            copyField(info, result, "lc");

        if (authority.isAllowed(url, Code.INFO, 12))
            copyField(info, result, "pkg");

        if (authority.isAllowed(url, Code.INFO, 13))
            copyField(info, result, "urlParam");

        return result;
    }

    /**
     * A null src or dst makes the copy do nothing.
     */
    private void copyField(JSONObject src, JSONObject dst, String field) {
        if (src == null || dst == null) {
            return;
        }

        try {
            // optString with a null fallback returns null for a missing key and turns non-string
            // values into text. For example, a numeric width of 1080 is written as the string
            // "1080".
            String value = src.optString(field, null);
            // TextUtils.isEmpty treats null and "" alike, so absent and empty fields are both left
            // out of dst.
            if (!TextUtils.isEmpty(value)) {
                dst.put(field, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
