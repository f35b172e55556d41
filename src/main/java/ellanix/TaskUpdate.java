package ellanix;

/**
 * The mailing address for rewards, kept with the user's task state.
 */
public class TaskUpdate {
    public String name;
    public String phone;
    public String province;
    public String city;
    public String street;
}
