package ellanix;

import org.json.JSONObject;

/**
 * Answer of ShareManager.query: a yes/no for one share type, or a JSON answer (the list of types
 * for type -1).
 */
public interface ShareCallback {
    void onResult(boolean installed);

    void onError(JSONObject info);
}
