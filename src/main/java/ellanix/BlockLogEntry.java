package ellanix;

/**
 * One blocked call of a number: its date, its status (the blocklogs type; 1 = ended by the firewall) and the label
 * index the number has.
 */
public class BlockLogEntry {
    public String number;
    public long date;
    public int status;
    public int labelIndex;
}
