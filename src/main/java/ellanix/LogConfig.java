package ellanix;

/**
 * Debug logging switch of the anti-spam engine.
 */
public class LogConfig {
    public static final boolean DEBUG = false;
}
