/*
 * Callback that receives a plugin's info together with its computed install-state code.
 */
package ellanix;

public interface ApkResultListener {

    public void onPluginResult(PluginInfo info, int newStatus);
}
