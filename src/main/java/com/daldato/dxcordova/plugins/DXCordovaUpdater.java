/*
 * Routes update requests from web pages to the host's Updater. checkUpdate and updatePerm answer
 * asynchronously with a boolean under hasNew or value, while doUpdate reports success as soon as
 * updater.doUpdate returns. Unknown actions make execute return false.
 */
package com.daldato.dxcordova.plugins;

import ellanix.PluginServices;
import ellanix.Updater;
import ellanix.UpdateCallback;
import org.apache.cordova.CallbackContext;
import ellanix.PluginHost;
import ellanix.BasePlugin;
import ellanix.PluginWebView;
import ellanix.PluginLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXCordovaUpdater extends BasePlugin {

    private Updater updater;

    @Override
    public void initialize(PluginHost cordova, PluginWebView webView) {
        super.initialize(cordova, webView);
        // The cast throws ClassCastException unless the host implements PluginServices.
        updater = ((PluginServices)cordova).getUpdater();
    }

    @Override
    public boolean execute(String action, JSONArray data, final CallbackContext resultCallback) {
        PluginLog.d("DXCordovaUpdater", "DXCordovaUpdater(" + action + ", " + data.toString() + ")");

        // Stays true for the three known actions even before their callbacks fire; only the final
        // else clears it.
        boolean result = true;
        if ("checkUpdate".equals(action)) {
            updater.checkUpdate(new UpdateCallback() {
                @Override
                public void onResult(boolean hasNew) {
                    JSONObject j = new JSONObject();
                    try {
                        // A failed put leaves j empty, so the page then receives {} rather than an
                        // error.
                        j.put("hasNew", hasNew);
                    } catch (JSONException e) {
                        // do nothing
                    }
                    resultCallback.success(j);
                }
            });
        } else if ("doUpdate".equals(action)) {
            updater.doUpdate();
            // Success is sent right after doUpdate returns, without waiting for any outcome of the
            // update.
            resultCallback.success();
        } else if ("updatePerm".equals(action)) {
            updater.updatePerm(new UpdateCallback() {
                @Override
                public void onResult(boolean installed) {
                    JSONObject j = new JSONObject();
                    try {
                        j.put("value", installed);
                    } catch (JSONException e) {
                        // do nothing
                    }
                    resultCallback.success(j);
                }
            });
        } else {
            result = false;
        }

        return result;
    }
}
