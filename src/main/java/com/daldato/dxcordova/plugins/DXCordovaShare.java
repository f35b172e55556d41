/*
 * Passes share requests from web pages to the host's share manager and answers queries about
 * whether a share target is installed. A query type arrives as a number, or as a name that
 * PluginUtils maps to one. Types outside -1 to 12 get an empty success without asking the manager.
 * Results, including errors from the manager, are delivered through the success callback.
 */
package com.daldato.dxcordova.plugins;

import ellanix.PluginServices;
import ellanix.PluginUtils;
import ellanix.ShareManager;
import ellanix.ShareCallback;
import org.apache.cordova.CallbackContext;
import ellanix.PluginHost;
import ellanix.BasePlugin;
import ellanix.PluginWebView;
import ellanix.PluginLog;

import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share function
 */
public class DXCordovaShare extends BasePlugin {

    private ShareManager shareManager;

    @Override
    public void initialize(PluginHost cordova, PluginWebView webView) {
        super.initialize(cordova, webView);
        shareManager = ((PluginServices)cordova).getShareManager();
    }

    @Override
    public boolean execute(String action, JSONArray data, final CallbackContext resultCallback) {
        PluginLog.d("DXCordovaShare", "DXCordovaShare(" + action + ", " + data.toString() + ")");
        JSONObject result = new JSONObject();

        try {
            if (action.equals("share")) {
                shareManager.share(data.getString(0));
                resultCallback.success(result);
                return true;
            } else if (action.equals("query")) {
                int type;
                try {
                    // getInt fails on a text name, and the fallback maps that text to a type. If
                    // the element is missing, getString throws too and the outer catch handles it.
                    type = data.getInt(0);
                } catch (JSONException e) {
                    type = PluginUtils.getShareType(data.getString(0));
                }
                // only types from -1 to 12 are queried
                if (type >= 13 || type < -1) {
                    // Example: type 13 or -2 returns {} right away.
                    resultCallback.success(result);
                    return true;
                }
                shareManager.query(type, new ShareCallback() {
                    @Override
                    public void onResult(boolean installed) {
                        JSONObject j = new JSONObject();
                        try {
                            j.put("value", installed);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        resultCallback.success(j);
                    }

                    @Override
                    public void onError(JSONObject errInfo) {
                        // Errors from the manager reach the page through success, so its error
                        // handler never runs for them.
                        resultCallback.success(errInfo);
                    }
                });
                return true;
            }
        } catch (Exception e) {
            resultCallback.sendPluginResult(new PluginResult(Status.MALFORMED_URL_EXCEPTION));
            resultCallback.success(result);
            return true;
        }

        return false;
    }
}
