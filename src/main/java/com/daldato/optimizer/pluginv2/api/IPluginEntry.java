package com.daldato.optimizer.pluginv2.api;

import android.os.Bundle;

/**
 * Implemented by a plugin's entry class: it is told when loading finishes and hands out its public
 * objects by id.
 */
public interface IPluginEntry {
    /**
     * Called after a plugin is loaded.
     * @param pluginObject plugin entry object
     */
    void onPluginLoaded(Object pluginObject, Bundle extras);

    /**
     * Provide public object according to the request objectId.
     * @param objectId request objectId
     * @return public object from plugin
     */
    Object getPluginObject(String objectId);
}
