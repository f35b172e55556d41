package ellanix;

/**
 * A web view that tells which page it shows, so plugins can check that page's permissions.
 */
public interface UrlWebView {
    String getCurrentUrl();
}
