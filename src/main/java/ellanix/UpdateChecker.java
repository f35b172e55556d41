package ellanix;

/**
 * Checks for an update of the app for a page of the in-app browser.
 */
public interface UpdateChecker {
    void checkUpdate(UpdateCallback callback);

    void clearWebViewCache();

    void cancelUpdateCheck(UpdateCallback callback);
}
