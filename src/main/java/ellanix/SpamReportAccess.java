package ellanix;

/**
 * Marks the SpamLoadTask and SpamDeleteTask constructors that SpamSmsReportActivity calls.
 */
public final class SpamReportAccess {
    private SpamReportAccess() {
    }
}
