/*
 * Describes one APK download task and converts it to and from ContentValues for the download
 * provider. The ContentValues keys are camelCase field names. fileName is not among them;
 * updateFileName derives it from pkgName, and buildFilePath calls updateFileName before asking
 * DownloadUtils for the path.
 */
package ellanix;

import android.content.ContentValues;

public class DownloadInfo
{
  public int apkType = 1;
  public String apkChecksum;
  public long apkSize;
  public String apkUrl;
  public String appName;
  /**
   * Left out of the ContentValues; it is filled by updateFileName, by copyTo, or by
   * DownloadInfoOut.fromCursor.
   */
  String fileName;
  public String iconUrl;
  public String pkgName;
  public String project;
  public String savePath;
  public String suffix;
  public int versionCode;
  public String versionName;
  
  public DownloadInfo() {}
  
  /**
   * versionCode, apkSize and apkType must be present: getAsInteger and getAsLong return null for a
   * missing key, and unboxing that null throws NullPointerException. Missing string fields just
   * become null.
   */
  protected DownloadInfo(ContentValues values)
  {
    this.project = values.getAsString("project");
    this.pkgName = values.getAsString("pkgName");
    this.appName = values.getAsString("appName");
    this.versionName = values.getAsString("versionName");
    this.versionCode = values.getAsInteger("versionCode").intValue();
    this.apkSize = values.getAsLong("apkSize").longValue();
    this.apkUrl = values.getAsString("apkUrl");
    this.iconUrl = values.getAsString("iconUrl");
    this.apkChecksum = values.getAsString("apkChecksum");
    this.savePath = values.getAsString("savePath");
    this.apkType = values.getAsInteger("apkType").intValue();
    this.suffix = values.getAsString("suffix");
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("DownloadInfo[project=").append(this.project);
    builder.append(", pkgName=").append(this.pkgName);
    builder.append(", appName=").append(this.appName);
    builder.append(", versionName=").append(this.versionName);
    builder.append(", versionCode=").append(this.versionCode);
    builder.append(", apkSize=").append(this.apkSize);
    builder.append(", apkUrl=").append(this.apkUrl);
    builder.append(", iconUrl=").append(this.iconUrl);
    builder.append(", apkChecksum=").append(this.apkChecksum);
    builder.append(", savePath=").append(this.savePath);
    builder.append(", fileName=").append(this.fileName);
    builder.append(", apkType=").append(this.apkType);
    builder.append(", suffix=").append(this.suffix);
    return builder.append("]").toString();
  }
  
  /**
   * Overwrites all thirteen fields declared here, fileName included, but nothing declared only in
   * a subclass, such as DownloadInfoOut's state.
   */
  public void copyTo(DownloadInfo target)
  {
    target.apkChecksum = this.apkChecksum;
    target.apkSize = this.apkSize;
    target.apkType = this.apkType;
    target.apkUrl = this.apkUrl;
    target.appName = this.appName;
    target.fileName = this.fileName;
    target.iconUrl = this.iconUrl;
    target.pkgName = this.pkgName;
    target.project = this.project;
    target.savePath = this.savePath;
    target.versionCode = this.versionCode;
    target.versionName = this.versionName;
    target.suffix = this.suffix;
  }
  
  public String buildFilePath()
  {
    // Refreshing fileName first keeps it consistent with the current pkgName before DownloadUtils
    // builds the path.
    updateFileName();
    return DownloadUtils.buildFilePath(this);
  }
  
  static void cleanupFile(DownloadInfo info)
  {
    DownloadUtils.deleteFile(info);
  }
  
  public void updateFileName()
  {
    // normalizeName returns its argument unchanged, so fileName becomes the same string as
    // pkgName, or null when pkgName is null.
    this.fileName = normalizeName(this.pkgName);
  }
  
  private static String normalizeName(String name)
  {
    return name;
  }
  
  /**
   * Writes the twelve keys that the DownloadInfo(ContentValues) constructor reads back, leaving
   * out only fileName.
   */
  public ContentValues toContentValues()
    {
      ContentValues values = new ContentValues();
      values.put("project", this.project);
      values.put("pkgName", this.pkgName);
      values.put("appName", this.appName);
      values.put("versionName", this.versionName);
      values.put("versionCode", Integer.valueOf(this.versionCode));
      values.put("apkSize", Long.valueOf(this.apkSize));
      values.put("apkUrl", this.apkUrl);
      values.put("iconUrl", this.iconUrl);
      values.put("apkChecksum", this.apkChecksum);
      values.put("savePath", this.savePath);
      values.put("apkType", Integer.valueOf(this.apkType));
      values.put("suffix", this.suffix);
      return values;
    }
}
