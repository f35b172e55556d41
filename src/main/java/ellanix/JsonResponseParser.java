package ellanix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the servers' reply shape {"responseHeader": {"status": 200, "time": ...}, "response":
 * {...}}. Older replies carry "errcode" instead of "status"; either counts.
 */
public class JsonResponseParser {
    private int status = -1;
    private long time;

    /**
     * Returns the "response" object (an empty one when the reply has none). An empty or malformed
     * reply throws JSONException.
     */
    public JSONObject parse(String text) throws JSONException {
        status = -1;
        time = 0L;
        if (text == null || text.length() == 0) {
            throw new JSONException("empty response");
        }
        JSONObject root = new JSONObject(text);
        JSONObject header = root.optJSONObject("responseHeader");
        if (header != null) {
            status = header.optInt("status", header.optInt("errcode", -1));
            time = header.optLong("time", 0L);
        }
        JSONObject response = root.optJSONObject("response");
        return response != null ? response : new JSONObject();
    }

    public boolean isSuccess() {
        return status == 200;
    }

    /**
     * The header's status, or -1 when the reply had none.
     */
    public int getErrorCode() {
        return status;
    }

    /**
     * The header's time, which the server also uses as the nonce of encrypted data.
     */
    public long getCreateTime() {
        return time;
    }

    /**
     * The nonce of the reply's encrypted data: the header's time.
     */
    public long getSessionKey() {
        return time;
    }
}
