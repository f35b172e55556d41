package ellanix;

/**
 * Memory and CPU thresholds of the cloud config (RecommendProvider.getRuleConfig).
 */
public class RuleConfig {
    public int memory;
    public int memoryRate;
    public int cpuRate;
}
