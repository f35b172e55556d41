/*
 * Trampoline activity that unwraps a nested intent, asks PluginManager for the matching host stub
 * intent, starts it if one is returned, and then closes itself.
 */
package com.daldato.optimizer.pluginv2.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ellanix.IntentExtrasReader;
import ellanix.PluginManager;

/**
 * Forwards the wrapped plugin intent to the host stub activity.
 */
public class PluginPendingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent pluginIntent = (Intent) IntentExtrasReader.getParcelableExtra(intent, "plugin_intent");
        if (pluginIntent != null) {
            Intent hostIntent = PluginManager.getInstance(this).getHostStubActivityIntent(pluginIntent);
            if (hostIntent != null) {
                startActivity(hostIntent);
            }
        }
        // Finishes in every case, including a missing extra or no stub intent, so this activity
        // never stays on screen.
        finish();
    }
}
