// Stands in for Apache Cordova's PluginResult (a plugin's answer to one call of the page's script).
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {

    /**
     * The outcome of a call; the page's script receives its ordinal.
     */
    public enum Status {
        NO_RESULT,
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        ILLEGAL_ACCESS_EXCEPTION,
        INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION,
        IO_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
        ERROR
    }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, status.name());
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message.toString();
    }

    public int getStatus() {
        return status.ordinal();
    }

    /**
     * The answer as JSON text: an object, or a quoted string.
     */
    public String getMessage() {
        return message;
    }
}
