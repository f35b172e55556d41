package ellanix;

/**
 * A family member record: a name, the guard number with the cared-for number, and a time (ms,
 * 0 when unknown).
 */
public class GuardMember {
    private final String name;
    private final String number;
    private final String becareNumber;
    private final long time;

    public GuardMember(String name, String number, long time) {
        this(name, number, number, time);
    }

    public GuardMember(String name, String number, String becareNumber, long time) {
        this.name = name;
        this.number = number;
        this.becareNumber = becareNumber;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getBecareNumber() {
        return becareNumber;
    }

    public long getTime() {
        return time;
    }

    /**
     * The time as FamilyGuardUtils.formatSmsTime shows it, or empty when unknown.
     */
    public String getTimeText() {
        return time > 0 ? FamilyGuardUtils.formatSmsTime(time) : "";
    }
}
