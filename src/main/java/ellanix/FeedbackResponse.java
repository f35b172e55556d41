package ellanix;

/**
 * A list answer of the feedback server: the request URI, when it was fetched, the JSON array of
 * entries it held, and the cache key (data) the task files it under.
 */
public class FeedbackResponse {
    final String uri;
    final long time;
    final String body;
    private String data;

    public FeedbackResponse(String uri, long time, String body) {
        this.uri = uri;
        this.time = time;
        this.body = body;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
