package ellanix;

/**
 * Marks the SpamSmsQueryTask constructor that SpamSmsDetailActivity calls.
 */
public final class SpamSmsDetailAccess {
    private SpamSmsDetailAccess() {
    }
}
