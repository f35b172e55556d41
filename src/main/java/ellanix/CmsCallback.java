package ellanix;

import java.util.concurrent.Future;

/**
 * Result of one CMS request: onResult with the parsed model (or a file stream for images), onError
 * when reading failed after the request was made, onFailure when the server answered an error.
 */
public interface CmsCallback {
    void onResult(int statusCode, Object value);
    default void onResponse(int statusCode, Object value) { onResult(statusCode, value); }

    void onError(Exception e, Object value);

    void onFailure(int statusCode, String error);

    void onFuture(Future future);
}
