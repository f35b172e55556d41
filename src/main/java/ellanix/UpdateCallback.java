package ellanix;

/**
 * Answer of an update check or install: true when there is an update, or it was installed.
 */
public interface UpdateCallback {
    void onResult(boolean result);
}
