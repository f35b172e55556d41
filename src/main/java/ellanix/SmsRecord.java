package ellanix;

/**
 * One SMS as the anti-spam and family-guard code lists it. address is the sender as stored by the
 * message store, number the sender's phone number; content and prefix are the text the spam
 * checks look at (for status 2 the prefix goes in front of the content).
 */
public class SmsRecord {
    public long id;
    public String address;
    public String number;
    public String body;
    public String content;
    public String prefix;
    public long date;
    public int status;
}
