package ellanix;

/**
 * An installed app that the pay-security scan found risky: kind 1 malware (antivirus result), 2 a
 * payment app whose signature differs from the recorded one.
 */
public class RiskApp {
    public final String packageName;
    public final int kind;

    public RiskApp(String packageName, int kind) {
        this.packageName = packageName;
        this.kind = kind;
    }
}
