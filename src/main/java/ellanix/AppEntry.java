/*
 * Holds one app's display and selection data as public mutable fields, with no behaviour.
 */
package ellanix;

public class AppEntry {
    public String packageName;
    public String label;
    public String iconPath;
    public int checked;
    public int flags;
    public int size;
    public String version;
    public String description;
}
