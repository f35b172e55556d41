package ellanix;

import org.json.JSONObject;

/**
 * Answer of WebShareHandler.queryState: a JSON answer or a yes/no.
 */
public interface ShareStateCallback {
    void onResult(JSONObject result);

    void onResult(boolean available);
}
