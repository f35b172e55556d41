package ellanix;

/**
 * An app recommended by the server's recommendation config, with what its download needs.
 */
public class RecommendAppInfo {
    public String name;
    public String pkg;
    public String url;
    public String topDesc;
    public String bottomDesc;
    /** Size of the package file in bytes. */
    public long apkSize;
    public int versionCode;
    public String versionName;
}
