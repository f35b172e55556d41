package ellanix;

/** Told when a guide pass is over. */
public interface CompletionCallback {
    void onComplete();
}
