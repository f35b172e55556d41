package com.daldato.optimizer.module.appmanager.appssearch.mode;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import ellanix.StoragePaths;
import ellanix.DownloadInfo;

/**
 * One app of the app-search server's results: {"id", "pkg", "name", "source", "url", "icon",
 * "size", "versionName", "versionCode", "signmd5"}. The detail request adds the description and
 * the screenshots.
 */
public class AppsSearchConfigItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String pkgName;
    public String appName;
    public String source;
    public String downloadUrl;
    public String iconUrl;
    public long size;
    public String versionName;
    public int versionCode;
    public String signmd5;
    public String updateDesc;
    public ArrayList snapShotList;

    public static AppsSearchConfigItem fromJson(JSONObject obj) {
        AppsSearchConfigItem item = new AppsSearchConfigItem();
        item.id = obj.optString("id");
        item.pkgName = obj.optString("pkg");
        item.appName = obj.optString("name");
        item.source = obj.optString("source");
        item.downloadUrl = obj.optString("url");
        item.iconUrl = obj.optString("icon", null);
        item.size = obj.optLong("size");
        item.versionName = obj.optString("versionName", null);
        item.versionCode = obj.optInt("versionCode");
        item.signmd5 = obj.optString("signmd5", null);
        return item;
    }

    /**
     * The download task of this app under project.
     */
    public DownloadInfo createDownloadInfo(String project) {
        DownloadInfo info = new DownloadInfo();
        info.project = project;
        info.pkgName = pkgName;
        info.appName = appName;
        info.versionName = versionName;
        info.versionCode = versionCode;
        info.apkSize = size;
        info.apkUrl = downloadUrl;
        info.iconUrl = iconUrl;
        info.savePath = StoragePaths.apkDownloadDir;
        return info;
    }
}
