package ellanix;

import android.content.Intent;

/**
 * Intents of the Wi-Fi security feature: its plugin guide in this app and the plugin's service.
 */
public class WifiSecurityIntents {
    static final String PLUGIN_PACKAGE = "com.daldato.optimizer.plugin.wifisecurity";

    /**
     * The guide screen where the user agrees to install the Wi-Fi security plugin; it answers
     * RESULT_OK once the plugin is installed and running.
     */
    public static Intent createAgreementIntent() {
        Intent intent = new Intent();
        intent.setClassName("com.daldato.optimizer",
                "com.daldato.optimizer.pluginv2.wifisecurity.WifiSecurityPluginGuideActivity");
        return intent;
    }

    /** The plugin's service, (re)started through the host once the plugin is installed. */
    public static Intent createRelaunchIntent() {
        Intent intent = new Intent();
        intent.setPackage(PLUGIN_PACKAGE);
        intent.setClassName(PLUGIN_PACKAGE, "com.daldato.optimizer.module.wifisecurity.WifiSecurityService");
        return intent;
    }
}
