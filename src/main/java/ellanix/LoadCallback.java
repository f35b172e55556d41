/*
 * Callback that receives the status code from a plugin load-result broadcast.
 */
package ellanix;

public interface LoadCallback {

    public void onLoadResult(int status);
}
