package ellanix;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldato.dxcordova.Action;
import com.daldato.dxcordova.plugins.DXCordovaInfo;
import com.daldato.dxcordova.plugins.DXCordovaIntent;
import com.daldato.dxcordova.plugins.DXCordovaShare;
import com.daldato.dxcordova.plugins.DXCordovaUpdater;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * A screen holding one WebView whose page may call the page plugins. The subclass sets the
 * features, the clients and the URL permissions, adds getWebView() to its layout and loads the
 * URL; the page's events come back through the abstract methods.
 */
public abstract class BaseWebActivity extends BaseActivity implements PluginHost, PluginServices {
    /** setWebFeatures flag: the page may run script (unless "extra_js" is false). */
    public static final int FEATURE_JS = 2;
    /** setWebFeatures flag: the page may keep DOM storage. */
    public static final int FEATURE_STORAGE = 4;

    private int features;
    private PluginWebView webView;
    private ShareManager shareManager;
    private InfoProvider infoProvider;
    private Updater updater;
    private final HashMap<String, BasePlugin> plugins = new HashMap<String, BasePlugin>();

    public abstract void onReceivedTitle(String title);

    public abstract void onProgressChanged(WebView view, int newProgress);

    public abstract void onPageStarted(String url);

    public abstract void onPageFinished(String url);

    public abstract void onLoadError(int errorCode);

    /** Takes effect when the WebView is made (the first getWebView()). */
    protected void setWebFeatures(int features) {
        this.features = features;
    }

    protected void setUrlPermissions(JSONArray rules) {
        Authority.getInstance().setRules(rules);
    }

    /**
     * keywordLoader runs on a worker thread at once when the page has the search box
     * ("extra_box_enable").
     */
    protected void setWebViewClients(WebChromeClient chromeClient, WebShareHandler shareHandler,
            Runnable keywordLoader, UpdateChecker updateChecker, WebViewClient pageClient) {
        PluginWebView view = getWebView();
        view.setWebChromeClient(chromeClient);
        view.setWebViewClient(pageClient);
        shareManager = new ShareManager(shareHandler);
        updater = new Updater(this, updateChecker);
        if (IntentExtrasReader.getBooleanExtra(getIntent(), "extra_box_enable", false)) {
            TaskExecutor.getInstance().executeBkg(keywordLoader);
        }
    }

    protected PluginWebView getWebView() {
        if (webView == null) {
            webView = new PluginWebView(this);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled((features & FEATURE_JS) != 0
                    && IntentExtrasReader.getBooleanExtra(getIntent(), "extra_js", true));
            settings.setDomStorageEnabled((features & FEATURE_STORAGE) != 0);
        }
        return webView;
    }

    protected void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    protected String getPageUrl() {
        return getWebView().getUrl();
    }

    /**
     * Runs one plugin call of the page. The page must be allowed the action's code
     * (com.daldato.dxcordova.Action); the answer goes to the page under callbackId.
     */
    public void execPlugin(String service, String action, String callbackId, JSONArray args) {
        CallbackContext callback = new CallbackContext(callbackId, getWebView());
        BasePlugin plugin = getPlugin(service);
        if (plugin == null) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
        } else if (!Authority.getInstance().isAllowed(webView.getCurrentUrl(), Action.getCodeByAction(service, action), 0)) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION));
        } else if (!plugin.execute(action, args, callback)) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        }
    }

    private BasePlugin getPlugin(String service) {
        BasePlugin plugin = plugins.get(service);
        if (plugin == null) {
            if ("DXCordovaInfo".equals(service)) {
                plugin = new DXCordovaInfo();
            } else if ("DXCordovaIntent".equals(service)) {
                plugin = new DXCordovaIntent();
            } else if ("DXCordovaShare".equals(service)) {
                plugin = new DXCordovaShare();
            } else if ("DXCordovaUpdater".equals(service)) {
                plugin = new DXCordovaUpdater();
            } else {
                return null;
            }
            plugin.initialize(this, getWebView());
            plugins.put(service, plugin);
        }
        return plugin;
    }

    @Override
    public ShareManager getShareManager() {
        return shareManager;
    }

    @Override
    public InfoProvider getInfoProvider() {
        if (infoProvider == null) {
            infoProvider = new InfoProvider(this);
        }
        return infoProvider;
    }

    @Override
    public Updater getUpdater() {
        return updater;
    }
}
