package ellanix;

/**
 * Creates the SimInfoProvider for a device vendor.
 */
public interface ProviderFactory {
    /**
     * Returning null makes SimInfoManager fall back to DefaultSimProvider.
     */
    SimInfoProvider createProvider();
}
