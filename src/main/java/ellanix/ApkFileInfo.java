package ellanix;

/**
 * An APK file found in the system-app backup folder.
 */
public class ApkFileInfo {
    public String path;
    public String fileName;
    public long lastModified;
}
