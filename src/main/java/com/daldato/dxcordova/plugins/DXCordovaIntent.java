/*
 * Lets web pages launch an activity, start a service, send a broadcast, or ask whether any
 * activity can handle an intent. Each intent is built from an intent string in the first argument.
 * Only query is gated by Authority, using QUERY permission 1 for the current page URL. Failures
 * are reported as error results, and execute still returns true.
 */
package com.daldato.dxcordova.plugins;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.daldato.dxcordova.Action.Code;

import ellanix.PluginUtils;
import ellanix.Authority;
import org.apache.cordova.CallbackContext;
import ellanix.PluginHost;
import ellanix.BasePlugin;
import ellanix.PluginWebView;
import ellanix.UrlWebView;
import ellanix.PluginLog;

import java.net.URISyntaxException;
import java.util.List;

import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start activity or service, send broadcast or query activities through intent
 */
public class DXCordovaIntent extends BasePlugin {

    private Context context;
    private UrlWebView webView;

    @Override
    public void initialize(PluginHost cordova, PluginWebView webView) {
        super.initialize(cordova, webView);
        // With an application context, starting an activity needs FLAG_ACTIVITY_NEW_TASK, which
        // the startActivity branch adds.
        this.context = webView.getContext().getApplicationContext(); // Use app context
        this.webView = (UrlWebView) webView;
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext resultCallback) {
        PluginLog.d("cordova", "DXCordovaIntent: DXCordovaIntent(" + action + ", " + data.toString() + ")");
        JSONObject result = new JSONObject();

        try {
            // The intent is parsed before the action is checked. An unknown action with unparsable
            // data therefore ends in an error result and true, not false.
            Intent intent = parseIntent(data);
            if (action.equals("startActivity")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (action.equals("startService")) {
                context.startService(intent);
            } else if (action.equals("sendBroadcast")) {
                context.sendBroadcast(intent);
            } else if (action.equals("query")){
                if (Authority.getInstance().isAllowed(webView.getCurrentUrl(), Code.QUERY, 1)) {
                    result.put("value", hasActivityFor(intent));
                } else {
                    // A denied query returns false with no callback, the same outcome as an
                    // unknown action.
                    return false;
                }
            } else {
                return false;
            }
            resultCallback.success(result);
        } catch (JSONException e) {
            PluginLog.e("cordova", e.toString());
            resultCallback.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
        } catch (Exception e) {
            // startActivity can throw ActivityNotFoundException
            PluginLog.e("cordova", e.toString());
            // This also catches URISyntaxException from parseIntent and failures from starting a
            // service or sending a broadcast, all reported as MALFORMED_URL_EXCEPTION.
            resultCallback.sendPluginResult(new PluginResult(Status.MALFORMED_URL_EXCEPTION));
        }

        return true;
    }

    private Intent parseIntent(JSONArray data) throws URISyntaxException, JSONException {
        // getString throws JSONException when the first element is missing, which execute turns
        // into a JSON_EXCEPTION result.
        return PluginUtils.parseIntent(data.getString(0));
    }

    // check if there is an activity that can handle the request
    private boolean hasActivityFor(Intent intent) {
        if (intent == null) {
            return false;
        }

        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }
}
