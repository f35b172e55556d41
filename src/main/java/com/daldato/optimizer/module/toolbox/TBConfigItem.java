/*
 * Holds the data for one toolbox entry as public fields, serializable so it can travel as an
 * intent extra; ToolboxDownloadActivity reads it back under "extra.data". The pkgType code tells
 * which kind of entry it is, and the three isX methods check it. createDownloadInfo turns the
 * package fields into a DownloadInfo saved under Constants.apkDownloadDir. copyFrom overwrites a
 * subset of fields from another item in place.
 */
package com.daldato.optimizer.module.toolbox;

import ellanix.Constants;
import ellanix.DownloadInfo;

import java.io.Serializable;
import java.util.List;

public class TBConfigItem implements Serializable {

    /**
     * Kept fixed so Java serialization accepts items written with a different field set; a
     * mismatched value would make reading a stored item fail.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Values for pkgType; any other value makes all three isX checks return false.
     */
    public static final int PKG_TYPE_INTERNAL       = 0;
    public static final int PKG_TYPE_APK            = 1;
    public static final int PKG_TYPE_DASHI_AD_LIST  = 2;
    
    public String pkgName;
    public String appName;
    public int versionCode = 0;
    public String versionName;
    public String appDesc;
    public String appLongDesc;
    public String updateDesc;
    public long pkgSize = 0;
    public String appIconUrl;
    public String pkgUrl;
    public String bannerUrl;
    public boolean needRoot = false;
    // 0:internal module, 1:apk, 2:dashi ad list.
    public int pkgType = PKG_TYPE_APK;
    public int subType = 1;
    public boolean hasAd;
    public int apkFlag;                     
    // 0:not embedded
    public int appIconEmbedded = 0;         
    public int flagType = 0;
    public List snapShotLists;
    public String ratings = "";
    public String idJson = "";
    public String appSign;          
    public int hainaId;
    // from haina
    public boolean isFromHaina = false;

    /**
     * Prints only some fields: appLongDesc, hasAd, subType, idJson, flagType, ratings, hainaId and
     * isFromHaina are left out, and null strings print as null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TBConfigItem[");
        sb.append("pkgName: ").append(pkgName).append(", appName: ").append(appName);
        sb.append(", versionCode: ").append(versionCode).append(", versionName: ").append(versionName);
        sb.append(", appDesc: ").append(appDesc).append(", updateDesc: ").append(updateDesc);
        sb.append(", pkgUrl: ").append(pkgUrl).append(", iconUrl: ").append(appIconUrl);
        sb.append(", bannerUrl: ").append(bannerUrl).append(", pkgType: ").append(pkgType);
        sb.append(", appSign: ").append(appSign);
        sb.append(", needRoot: ").append(needRoot).append(", appIconEmbedded: ").append(appIconEmbedded);
        sb.append(", pkgSize: ").append(pkgSize);
        sb.append("]");
        return sb.toString();
    }

    public boolean isInternalModule() {
        return pkgType == PKG_TYPE_INTERNAL;
    }

    public boolean isApk() {
        return pkgType == PKG_TYPE_APK;
    }

    public boolean isADListModule() {
        return pkgType == PKG_TYPE_DASHI_AD_LIST;
    }

    public boolean isAppIconEmbedded() {
        // Any positive code counts as embedded, so 2 gives true while 0 or a negative value gives
        // false.
        return appIconEmbedded > 0;
    }

    /**
     * Copies only the package, version, size, URL and icon fields. The project comes from the
     * caller and savePath is always the shared APK download directory, the same mapping the
     * activity's createDetailInfo uses.
     */
    public DownloadInfo createDownloadInfo(String project) {
        DownloadInfo result = new DownloadInfo();
        result.project = project;
        result.pkgName = pkgName;
        result.appName = appName;
        result.versionName = versionName;
        result.versionCode = versionCode;
        result.apkSize = pkgSize;
        result.apkUrl = pkgUrl;
        result.iconUrl = appIconUrl;
        result.savePath = Constants.apkDownloadDir;
        return result;
    }

    /**
     * Copies the listed fields by reference, and other must not be null. hasAd, appLongDesc,
     * apkFlag, flagType, snapShotLists, ratings, hainaId and isFromHaina keep this item's own
     * values.
     */
    public void copyFrom(TBConfigItem other) {
        pkgName = other.pkgName;
        appName = other.appName;
        appIconUrl = other.appIconUrl;
        appDesc = other.appDesc;
        updateDesc = other.updateDesc;
        versionCode = other.versionCode;
        versionName = other.versionName;
        pkgSize = other.pkgSize;
        subType = other.subType;
        idJson = other.idJson;
        pkgUrl = other.pkgUrl;
        bannerUrl = other.bannerUrl;
        needRoot = other.needRoot;
        pkgType = other.pkgType;
        appIconEmbedded = other.appIconEmbedded;
        appSign = other.appSign;
    }
}
