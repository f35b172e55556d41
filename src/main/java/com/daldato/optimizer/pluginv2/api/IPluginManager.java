package com.daldato.optimizer.pluginv2.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;

/**
 * Bridge that plugins call to create contexts, map their components onto host stubs and report
 * activity lifecycle.
 */
public interface IPluginManager {

    /**
     * Create context for plugin project. It is used to create plugin project's resources
     * @param pkg package name of plugin
     * @param context base context
     * @param flags for creating context
     * @return created context for plugin
     */
    Context createPluginActivityContext(String pkg, Context context, int flags);

    /**
     * Return host activity stub, which holds the position on host.
     * @param intent real intent to start plugin component
     * @return intent which starts host to hold the position
     */
    Intent getHostStubActivityIntent(Intent intent);

    /**
     * Return host service stub, which holds the position on host.
     * @param intent real intent to start plugin component
     * @param stubServiceName name of the host stub service
     * @return intent which starts host to hold the position
     */
    Intent getHostStubServiceIntent(Intent intent, String stubServiceName);

    /**
     * Get theme for plugin's activity
     * @param pkg package name of plugin
     * @param activityClassName activity class name
     * @return theme of activity
     */
    int getPluginActivityTheme(String pkg, String activityClassName);

    /**
     * Get plugin's component info
     * @param componentName request component name
     * @return component info
     */
    ComponentInfo getPluginComponentInfo(String componentName);

    /**
     * Get plugin object from host to use.
     * @param pkg package name
     * @param cls class name
     * @param visitor for getting host's object
     * @return plugin object
     */
    Object getPluginObject(String pkg, String cls, Class visitor);

    /**
     * Lifecycle callbacks name the plugin activity by package and class name, not by an Activity
     * instance.
     */
    void onPluginActivityResume(String pluginPkg, String pluginActivityClass);

    void onPluginActivityPause(String pluginPkg, String pluginActivityClass);

    void onPluginActivityCreate(String pluginPkg, String pluginActivityClass);

    void onPluginActivityDestroy(String pluginPkg, String pluginActivityClass);
}
