package ellanix;

/**
 * Told when the switch widget editor closes; changed is true when new settings were saved.
 */
public interface ConfigCallback {
    void skip(boolean changed);
}
