package com.daldato.optimizer.module.antivirus.scan;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric hands a ServiceConnection a null binder unless told otherwise; Android binds the
 * service the manifest declares. This makes Robolectric do the same in every test (a network
 * change binds the antivirus service, whose connection needs the binder).
 */
public class BindRealServices implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        System.setProperty("robolectric.bindRealServices", "true");
    }
}
