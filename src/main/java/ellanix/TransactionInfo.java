package ellanix;

/**
 * Links a stub method to its TRANSACTION_ constant. code holds that constant's value, or 0 if the
 * constant was not found.
 */
public class TransactionInfo {
    public String transactionName;

    public String methodName;

    public int code;

    protected TransactionInfo() {
    }
}
