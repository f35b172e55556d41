package ellanix;

/**
 * Receives the results of an asynchronous operation; what each argument holds is set by the
 * operation.
 */
public interface ResultCallback {
    void onResult(Object... results);
}
