package ellanix;

import org.json.JSONObject;

/**
 * Cached response: request time, plus headers and body as JSON.
 */
public class CacheRecord {
    /**
     * request timestamp
     */
    public long timestamp;

    /**
     * response headers
     */
    public JSONObject headers;

    /**
     * response body
     */
    public JSONObject body;

    CacheRecord() {
    }

}
