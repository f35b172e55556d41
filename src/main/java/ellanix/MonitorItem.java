package ellanix;

/**
 * One row of monitorlist: a package kept on a list (type 1 is the white list), with its name and
 * signature md5.
 */
public class MonitorItem {
    private int id;
    private String packageName;
    private int type;
    private String name;
    private String md5;

    public MonitorItem(int id, String packageName, int type, String name, String md5) {
        this(packageName, type, name, md5);
        this.id = id;
    }

    public MonitorItem(String packageName, int type, String name, String md5) {
        this.packageName = packageName;
        this.type = type;
        this.name = name;
        this.md5 = md5;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The package name, which keys the item in the list. */
    public String getKey() {
        return packageName;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }
}
