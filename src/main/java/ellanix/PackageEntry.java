package ellanix;

import android.text.TextUtils;

import java.io.File;

/**
 * One virus scan result: an installed package (isPackage) or a package file (path). type is the
 * kind of result; types 2 and above are kept and broadcast (see ScanManager). An entry the user
 * chose to ignore is locked: a later scan result does not replace it.
 */
public class PackageEntry {
    public boolean isPackage;
    public String packageName;
    public String path;
    public String label;
    public String version;
    public int type;
    public int riskType;
    public String sampleId;
    /** Details of the finding, from the scan result store. */
    public String scanInfo;
    /** Size of the package file in bytes. */
    public long size;
    /** When the finding was last seen, in ms. */
    public long lastTime;
    /** Set when the entry was removed from the results. */
    public boolean deleted;
    private boolean ignored;

    public boolean isLocked() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    /** A file entry is valid while its file exists; a package entry while it has a name. */
    public boolean isValid() {
        if (isPackage) {
            return !TextUtils.isEmpty(packageName);
        }
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
