/*
 * Answer from a provider stage: continue with onStart, or stop with onStop.
 */
package ellanix;

public interface StateCallback {
    void onStart();

    void onStop();
}
