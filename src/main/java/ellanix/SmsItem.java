package ellanix;

/**
 * One row read from the system SMS store: _id, address, body and date.
 */
public class SmsItem {
    public long id;
    public String address;
    public String body;
    public long date;
}
