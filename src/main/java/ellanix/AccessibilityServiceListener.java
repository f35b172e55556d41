package ellanix;

/**
 * Hears what the accessibility monitor does on the app-details screens of a force-stop run.
 */
public interface AccessibilityServiceListener {
    /** The force-stop button (or its confirm button) could not be pressed; type says which. */
    void onButtonNotFound(String type);
}
