package com.daldato.pandora.box;

/**
 * Thrown when the plugin box cannot start a plugin: its core service is not up, the plugin is not
 * installed in the box or is older than required, or nothing can show it.
 */
public class BoxCoreServiceNotAvailable extends Exception {

    public BoxCoreServiceNotAvailable(String message) {
        super(message);
    }
}
