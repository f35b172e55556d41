package ellanix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

/**
 * The WebView of BaseWebActivity. Plugin answers go to the page's script as
 * cordova.callbackFromNative(callbackId, ok, status, [message], false).
 */
public class PluginWebView extends WebView implements UrlWebView, CordovaWebView {

    public PluginWebView(Context context) {
        super(context);
    }

    @Override
    public String getCurrentUrl() {
        return getUrl();
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        boolean ok = result.getStatus() == PluginResult.Status.OK.ordinal();
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
                + result.getStatus() + ",[" + result.getMessage() + "],false);";
        // Plugins may answer from a worker thread; the page is reached on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }
}
