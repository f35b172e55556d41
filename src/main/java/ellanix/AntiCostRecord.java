package ellanix;

import android.content.pm.PackageInfo;

/**
 * One row of billguardanticostLog: an app flagged as chargeware, netware (abnormal traffic) or
 * fakeware.
 */
public class AntiCostRecord {
    private int id;
    private String name;
    private String packageName;
    private int type;
    private long date;
    private boolean chargeware;
    private boolean netware;
    private boolean fakeware;
    private PackageInfo appDetail;
    /** True when the app is no longer installed. */
    public boolean uninstalled;

    public AntiCostRecord(int id, String name, String packageName, int type, long date,
            boolean chargeware, boolean netware, boolean fakeware) {
        this(name, packageName, type, date, chargeware, netware, fakeware);
        this.id = id;
    }

    public AntiCostRecord(String name, String packageName, int type, long date,
            boolean chargeware, boolean netware, boolean fakeware) {
        this.name = name;
        this.packageName = packageName;
        this.type = type;
        this.date = date;
        this.chargeware = chargeware;
        this.netware = netware;
        this.fakeware = fakeware;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }

    public boolean isChargeware() {
        return chargeware;
    }

    public boolean isNetware() {
        return netware;
    }

    public void setNetware(boolean netware) {
        this.netware = netware;
    }

    public boolean isFakeware() {
        return fakeware;
    }

    public void setAppDetail(PackageInfo appDetail) {
        this.appDetail = appDetail;
    }
}
