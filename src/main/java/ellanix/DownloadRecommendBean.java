/*
 * Holds the app download fields that buildCard fills when cardType is exactly 301. They are read
 * from the keys appName, appVn, appVc, appPkg, appUrl, appSize, appInstallType and
 * appAutoDownload.
 */
package ellanix;

public class DownloadRecommendBean extends RecommendBaseBean {

    public String appName;
    public String appVersionName;
    public String appVersionCode;
    public String appPackage;
    public String appUrl;
    /**
     * Read with optLong, so a missing or non-numeric appSize becomes 0.
     */
    public long appSize;
    public int appInstallType;
    /**
     * optBoolean gives false when the key is absent, so this is off unless the details set it.
     */
    public boolean appAutoDownload;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DownloadRecommendBean{");
        sb.append("appName='").append(appName).append('\'');
        sb.append(", appVN='").append(appVersionName).append('\'');
        sb.append(", appVC='").append(appVersionCode).append('\'');
        sb.append(", appPkg='").append(appPackage).append('\'');
        sb.append(", appUrl='").append(appUrl).append('\'');
        sb.append(", appSize=").append(appSize);
        sb.append(", appInstallType=").append(appInstallType);
        sb.append(", appAutoDownload=").append(appAutoDownload);
        sb.append("} ");
        sb.append(super.toString());
        return sb.toString();
    }
}
