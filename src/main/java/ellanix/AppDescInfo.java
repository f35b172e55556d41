package ellanix;

/**
 * What is known about an installed app for the boost screen's detail dialog.
 */
public class AppDescInfo {
    public String packageName;
    /** The app's own description, or null. */
    public String desc;
}
