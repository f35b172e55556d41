/*
 * Data holder for one downloadable app: display name, package, APK and icon URLs, version name and
 * code, APK size and description. toString lists all eight fields for debugging.
 */
package ellanix;

public class SafeSearchApp
{

    public SafeSearchApp()
    {
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("SafeSearchBaiduBox [name=").append(name).append(", pkg=").append(packageName).append(", apkurl=").append(apkUrl).append(", iconurl=").append(iconUrl).append(", verName=").append(versionName).append(", verCode=").append(versionCode).append(", apkSize=").append(apkSize).append(", desc=").append(description).append("]").toString();
    }

    public String versionName;
    public String packageName;
    public String apkUrl;
    public String iconUrl;
    public String name;
    public int versionCode;
    public long apkSize;
    public String description;
}
