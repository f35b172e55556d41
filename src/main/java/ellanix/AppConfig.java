package ellanix;

/**
 * Build switches of the widget-server bridge.
 */
public class AppConfig {
    /** Writes the bridge's debug log when set. */
    public static final boolean DEBUG = false;
}
