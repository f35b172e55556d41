package ellanix;

/**
 * An APK file found in the system-app backup folder.
 */
public class ApkFileInfo {
    public String path;
    public String fileName;
    public long lastModified;
    /** Filled in by SystemAppsBackupActivity.isValidBackupFile from the package file. */
    public String packageName;
    public String appName;
}
