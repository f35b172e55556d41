package ellanix;

/**
 * Receives an event by its type code.
 */
public interface EventCallback {

    void onEvent(int type);
}
