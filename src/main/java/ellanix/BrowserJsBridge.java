package ellanix;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The browser's chrome client: passes progress and title on to the activity, and takes the page
 * script's plugin calls. A call is prompt(argsJson, "gap:" + [service, action, callbackId]);
 * the answer comes back through cordova.callbackFromNative.
 */
public class BrowserJsBridge extends WebChromeClient {
    private final BaseWebActivity activity;

    public BrowserJsBridge(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.onReceivedTitle(title);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (defaultValue == null || !defaultValue.startsWith("gap:")) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            JSONArray call = new JSONArray(defaultValue.substring(4));
            activity.execPlugin(call.getString(0), call.getString(1), call.getString(2),
                    new JSONArray(message == null || message.length() == 0 ? "[]" : message));
        } catch (JSONException e) {
            PluginLog.w("BrowserJsBridge", "bad plugin call " + defaultValue, e);
        }
        result.confirm("");
        return true;
    }
}
