package ellanix;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

public class PluginInfo2 implements Parcelable {

    /**
     * 插件的包名
     */
    public String packageName;

    public int versionCode;

    /**
     * 插件的版本号
     */
    public int version;

    /**
     * 插件的名称
     */
    public String name;

    /**
     * 插件的描述信息
     */
    public String desc;

    /**
     * 插件允许的最低版本号
     */
    public int lowVersion;

    /**
     * 插件允许的最高版本号
     */
    public int hostVersion;

    /**
     * 插件的版本名称
     */
    public String versionName;

    /**
     * 当前插件的文件名称
     */
    public String fileName;

    /**
     * 插件下载的地址
     */
    public String url;

    /**
     * 插件的MD5值
     */
    public String md5;

    /**
     * 需要的插件Host API的版本号
     */
    public int hostApi;

    /**
     * 插件的图标
     */
    public String icon;

    /**
     * 插件的大小
     */
    public int size;

    /**
     * 插件是否需要root权限
     */
    public boolean needRoot;

    /**
     * 主程序是否可以杀死该插件
     */
    public boolean canKill;

    /**
     * 当前插件的Activity组件
     */
    public String[] activities;

    /**
     * 当前插件的Service组件
     */
    public String[] services;

    /**
     * 当前插件里的广播组件
     */
    public String[] receivers;

    /**
     * 当前插件的ContentProvider
     */
    public String[] providers;

    /**
     * 插件APK文件路径
     */
    public String apkPath;

    public PluginInfo2() {
    }

    public void parseField(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if ("name".equals(key)) {
                name = value;
            } else if ("fn".equals(key)) {
                fileName = value;
            } else if ("pkg".equals(key)) {
                this.packageName = value;
            } else if ("url".equals(key)) {
                url = value;
            } else if ("md5".equals(key)) {
                md5 = value;
            } else if ("icon".equals(key)) {
                icon = value;
            } else if ("vn".equals(key)) {
                this.versionName = value;
            } else if ("v".equals(key)) {
                this.version = Integer.valueOf(value);
            } else if ("hv".equals(key)) {
                this.hostVersion = Integer.valueOf(value);
            } else if ("lv".equals(key)) {
                this.lowVersion = Integer.valueOf(value);
            } else if ("size".equals(key)) {
                this.size = Integer.valueOf(value);
            } else if ("cankill".equals(key)) {
                this.canKill = (Integer.valueOf(value) == 0 ? false : true);
            } else if ("hapi".equals(key)) {
                this.hostApi = Integer.valueOf(value);
            } else if ("needroot".equals(key)) {
                this.needRoot = (Integer.valueOf(value) == 0 ? false : true);
            } else if ("activity".equals(key)) {
                this.activities = value.split("\\s*,\\s*");
            } else if ("receiver".equals(key)) {
                this.receivers = value.split("\\s*,\\s*");
            } else if ("service".equals(key)) {
                this.services = value.split("\\s*,\\s*");
            } else if ("provider".equals(key)) {
                this.providers = value.split("\\s*,\\s*");
            } else if ("desc".equals(key)) {
                this.desc = value;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fileName);
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeString(icon);
        dest.writeString(versionName);
        dest.writeInt(version);
        dest.writeInt(hostVersion);
        dest.writeInt(lowVersion);
        dest.writeInt(size);
        dest.writeInt(canKill ? 1 : 0);
        dest.writeInt(hostApi);
        dest.writeInt(needRoot ? 1 : 0);
        dest.writeStringArray(activities);
        dest.writeStringArray(services);
        dest.writeStringArray(receivers);
        dest.writeStringArray(providers);
        dest.writeString(desc);
        dest.writeString(apkPath);
        dest.writeInt(versionCode);
    }

    PluginInfo2(Parcel in) {
        name = in.readString();
        fileName = in.readString();
        packageName = in.readString();
        url = in.readString();
        md5 = in.readString();
        icon = in.readString();
        versionName = in.readString();
        version = in.readInt();
        hostVersion = in.readInt();
        lowVersion = in.readInt();
        size = in.readInt();
        canKill = in.readInt() == 1;
        hostApi = in.readInt();
        needRoot = in.readInt() == 1;
        activities = in.createStringArray();
        services = in.createStringArray();
        receivers = in.createStringArray();
        providers = in.createStringArray();
        desc = in.readString();
        apkPath = in.readString();
        versionCode = in.readInt();
    }
    
    public boolean isValid() {
        return !TextUtils.isEmpty(name) 
                && !TextUtils.isEmpty(packageName)
                && !TextUtils.isEmpty(versionName)
                && !TextUtils.isEmpty(md5) 
                && URLUtil.isValidUrl(url) 
                && (version > 0)
                && (hostVersion > 0)
                && (lowVersion > 0)
                && (size > 0)
                && (hostApi > 0)
                && (hostVersion >= version)
                && (version >= lowVersion);
    }
    
    public static final Parcelable.Creator CREATOR = new PluginInfoCreator2();

}
