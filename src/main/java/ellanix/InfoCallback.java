package ellanix;

import org.json.JSONObject;

/**
 * Answer of an InfoProvider query.
 */
public interface InfoCallback {
    void onSuccess(JSONObject info);

    void onError(String error);
}
