package ellanix;

/**
 * A recommended app offered for download on a home card.
 */
public class DownloadItem3 {
    /** Id of the recommendation the item came from. */
    public String id;
    public String title;
    public String description;
    public String actionText;
    public String iconUrl;
    public String appName;
    public String pkgName;
    public String versionName;
    public long versionCode;
    public long apkSize;
    public String apkUrl;
    /**
     * True when the APK is already on the device (RecommendManager.getPredlPath).
     */
    public boolean preinstalled;
}
