package ellanix;

/**
 * A call the engine reports: number, direction, SIM slot and phone state, and the SMS when the
 * event is an SMS. The caller-ID window fills in the contact, label and location fields.
 */
public class CallInfo {
    public String number;
    public String contactName;
    public String name;
    public String location;
    public String label;
    public boolean markedByUser;
    public int count;
    /** When the call ended and how long it lasted (ms), set when the call is recorded. */
    public long endTime;
    public long duration;

    private SmsInfo smsInfo;
    private boolean incoming;
    private int simSlot = -1;
    private int state = -1;
    /** Set when the engine already ended the call as spam. */
    public boolean spamFiltered;

    public CallInfo() {
    }

    public CallInfo(String number, SmsInfo smsInfo, boolean incoming, int simSlot, int state) {
        this.number = number;
        this.smsInfo = smsInfo;
        this.incoming = incoming;
        this.simSlot = simSlot;
        this.state = state;
    }

    public String getNumber() {
        return number;
    }

    public SmsInfo getSmsInfo() {
        return smsInfo;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public int getSimSlot() {
        return simSlot;
    }

    /** The TelephonyManager call state, -1 when not known. */
    public int getState() {
        return state;
    }

    public boolean isSpamFiltered() {
        return spamFiltered;
    }
}
