package ellanix;

/**
 * An app recommended by the cloud config (RecommendProvider.findUninstalledRecommend).
 */
public class AppRecommend {
    public String name;
    public String pkgName;
    public String url;
    public String iconUrl;
    public long apkSize;
    public int versionCode;
    public String versionName;
    public int downloadType;
}
