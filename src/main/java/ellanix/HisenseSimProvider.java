package ellanix;

/**
 * Hisense's own dual-SIM framework isn't available here, so the platform's API serves (DefaultSimProvider).
 */
public class HisenseSimProvider implements ProviderFactory {
    @Override
    public SimInfoProvider createProvider() {
        return new DefaultSimProvider();
    }
}
