package ellanix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.baidu.security.plugin.constant.LocalScanEngineConstant;
import com.baidu.security.plugin.model.FileScanResult;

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

    public PackageEntry() {
    }

    /**
     * The entry for an engine verdict: a package entry when the file is the installed package's
     * own apk, else a file entry. A verdict that names no package (the engine reads files) takes
     * the installed app whose package file it is. The type follows the risk grade: malicious 64,
     * high risk 32, low risk 16, safe 1, unknown 0.
     */
    public PackageEntry(Context context, FileScanResult result, String name) {
        path = result.path;
        packageName = result.packageName;
        if (TextUtils.isEmpty(packageName) && path != null) {
            packageName = installedPackageAt(context, path);
        }
        sampleId = result.sampleId;
        scanInfo = result.threatName;
        riskType = result.resultCode;
        type = typeOf(result.riskGrade);
        label = name;
        size = path != null ? new File(path).length() : 0;
        lastTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                isPackage = path == null || path.equals(info.sourceDir);
            } catch (Exception e) {
                isPackage = false;
            }
        }
    }

    /** A cloud verdict carries the same fields as a local one. */
    public PackageEntry(Context context, FileScanResult result, boolean fromCloud, String name) {
        this(context, result, name);
    }

    /** The installed app whose package file is path, or null. */
    private static String installedPackageAt(Context context, String path) {
        for (Object o : context.getPackageManager().getInstalledApplications(0)) {
            ApplicationInfo app = (ApplicationInfo) o;
            if (path.equals(app.sourceDir)) {
                return app.packageName;
            }
        }
        return null;
    }

    private static int typeOf(LocalScanEngineConstant.RiskGrade grade) {
        if (grade == LocalScanEngineConstant.RiskGrade.MALICIOUS) {
            return 64;
        } else if (grade == LocalScanEngineConstant.RiskGrade.HIGH_RISK) {
            return 32;
        } else if (grade == LocalScanEngineConstant.RiskGrade.LOW_RISK) {
            return 16;
        } else if (grade == LocalScanEngineConstant.RiskGrade.SAFE) {
            return 1;
        }
        return 0;
    }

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
