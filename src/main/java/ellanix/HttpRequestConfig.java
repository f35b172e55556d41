package ellanix;

import java.util.Map;

/**
 * Timeouts (ms) and request headers of one HttpUtils request.
 */
public class HttpRequestConfig {
    public int connectTime;
    public int readTime;
    public Map<String, String> headers;
}
