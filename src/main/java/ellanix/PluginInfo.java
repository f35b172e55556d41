package ellanix;

import android.text.TextUtils;

/**
 * One plugin of the plugin box, as its config ("[info]" sections of "key=value" lines, see
 * PluginManager3) describes it. extraInfo is the box's record of the installed APK, status the
 * box's install state.
 */
public class PluginInfo {
    public String name;
    public String description;
    public String pkg;
    public String url;
    public String icon;
    public String versionName;
    public int version;
    public int hostVersion;
    public int lowVersion;
    public long size;
    public boolean canKill;
    public int hostApi;
    public boolean needRoot;
    public String[] activities;
    public String[] services;
    public String[] receivers;
    public String[] providers;
    public String extraInfo;
    public int status;

    /** Sets the field named by a config key; numbers that don't parse leave the field as it is. */
    public void setAttribute(String key, String value) {
        try {
            if ("name".equals(key)) {
                name = value;
            } else if ("description".equals(key)) {
                description = value;
            } else if ("pkg".equals(key)) {
                pkg = value;
            } else if ("url".equals(key)) {
                url = value;
            } else if ("icon".equals(key)) {
                icon = value;
            } else if ("versionName".equals(key)) {
                versionName = value;
            } else if ("version".equals(key)) {
                version = Integer.parseInt(value);
            } else if ("hostVersion".equals(key)) {
                hostVersion = Integer.parseInt(value);
            } else if ("lowVersion".equals(key)) {
                lowVersion = Integer.parseInt(value);
            } else if ("size".equals(key)) {
                size = Long.parseLong(value);
            } else if ("canKill".equals(key)) {
                canKill = Boolean.parseBoolean(value);
            } else if ("hostApi".equals(key)) {
                hostApi = Integer.parseInt(value);
            } else if ("needRoot".equals(key)) {
                needRoot = Boolean.parseBoolean(value);
            } else if ("activities".equals(key)) {
                activities = value.split(",");
            } else if ("services".equals(key)) {
                services = value.split(",");
            } else if ("receivers".equals(key)) {
                receivers = value.split(",");
            } else if ("providers".equals(key)) {
                providers = value.split(",");
            }
        } catch (NumberFormatException e) {
            // keeps the previous value
        }
    }

    /** A section is usable when it names its package, its download URL and a version. */
    public boolean isValid() {
        return !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(url) && version > 0;
    }
}
