package ellanix;

/**
 * State of the app's core service, as reported by the service itself once it runs.
 */
public class CoreServiceManager {
    private static final CoreServiceManager instance = new CoreServiceManager();

    private volatile long startedAt;

    public static CoreServiceManager getInstance() {
        return instance;
    }

    public void onCoreServiceStarted() {
        startedAt = System.currentTimeMillis();
    }
}
