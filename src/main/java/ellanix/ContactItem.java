package ellanix;

/**
 * One contact phone number of the contact picker.
 */
public class ContactItem {
    private final String name;
    private final String number;

    public ContactItem(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
