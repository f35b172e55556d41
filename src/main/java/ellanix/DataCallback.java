package ellanix;

/**
 * Receives the response text of a data request, or null with success false when it failed.
 */
public interface DataCallback {
    void onResult(String result, boolean success);
    default void onDataReceived(String result, boolean success) { onResult(result, success); }
}
