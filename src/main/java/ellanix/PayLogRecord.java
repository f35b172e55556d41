package ellanix;

/**
 * One row of the protected-payment log: the visited address, its time (decimal milliseconds) and
 * status; name, label and extra describe the payment page when known.
 */
public class PayLogRecord {
    public String address;
    public String time;
    public int status;
    public String name;
    public String label;
    public String extra;
}
