package ellanix;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * A plugin that the page's script calls by service name (its class name) and action.
 */
public abstract class BasePlugin {
    protected PluginHost cordova;
    protected PluginWebView webView;

    public void initialize(PluginHost cordova, PluginWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /**
     * Runs action with the page's arguments and answers through callback, now or later. Returns
     * false for an action the plugin does not know.
     */
    public abstract boolean execute(String action, JSONArray data, CallbackContext callback);
}
