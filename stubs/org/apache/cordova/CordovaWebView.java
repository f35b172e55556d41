// Stands in for Apache Cordova's CordovaWebView: the web view that hands plugin answers to its page.
package org.apache.cordova;

public interface CordovaWebView {
    void sendPluginResult(PluginResult result, String callbackId);
}
