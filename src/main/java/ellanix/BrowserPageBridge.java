package ellanix;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The browser's page client: passes page start, finish and load errors on to the activity.
 */
public class BrowserPageBridge extends WebViewClient {
    private final BaseWebActivity activity;

    public BrowserPageBridge(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.onLoadError(errorCode);
    }
}
