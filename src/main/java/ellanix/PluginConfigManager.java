package ellanix;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.daldato.optimizer.pluginv2.host.PluginPackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 此类负责插件的配置加载， 一些插件的信息管理以及收集数据
 */
public class PluginConfigManager {
    private Context context;
    /**
     * 插件配置信息列表
     */
    final Map plugins;
    
    /**
     * 插件配置接收器
     */
    private BroadcastReceiver configReceiver;

    /**
     * 构造函数
     * 
     * @param context 应用上下文环境Context，此处不一定是Application
     */
    public PluginConfigManager(Context context) {
        this.configReceiver = new ConfigUpdateReceiver(this);

        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }

        this.plugins = new HashMap();
        BroadcastHelper.registerInternalReceiver(this.context, configReceiver,
                new IntentFilter("com.daldato.optimizer.pluginv2.host.config_update"));
    }
    
    /**
     * 获取特殊的插件信息
     * 
     * @param pkg 插件的包名 name
     * @return
     */
    public PluginInfo2 getPlugin(String pkg) {
        synchronized (plugins) {
            return (PluginInfo2)this.plugins.get(pkg);
        }
    }

    /**
     * 获取插件列表信息
     * 
     * @return
     */
    public Collection getPlugins() {
        synchronized (plugins) {
            return this.plugins.values();
        }
    }

    /**
     * 解析配置文件
     * 
     * @param bytes 配置文件的byte
     * @param infos 配置文件转换的对象
     * @return
     */
    private int parseConfig(byte [] bytes, Map infos) {
        int len = 0;
        int start = 0;
        String name = null;
        int res = 0;
        PluginInfo2 info = null;
        int count = bytes.length;

        // The end of the bytes also ends the last line
        for (int i = 0; i <= count; ++i) {
            try {
                switch (i < count ? bytes[i] : '\n') {
                    case '\r':
                    case '\n':
                        if ((len > 0) && (start < count)
                                && (name != null) && (info != null)) {
                            String value = new String(bytes, start, len).trim();
                            if (!TextUtils.isEmpty(value)) {
                                info.parseField(name, value);
                                if ("pkg".equals(name)) {
                                    infos.put(value, info);
                                }
                            }
                        }

                        len = 0;
                        start = i + 1;
                        name = null;
                        break;
                    case '=':
                        if ((name != null) || (len <= 0) || (start >= count)) {
                            len++;
                            break;
                        }

                        name = new String(bytes, start, len).trim();
                        if (TextUtils.isEmpty(name)) {
                            name = null;
                        }

                        len = 0;
                        start = i + 1;
                        break;
                    case '[':
                        len = 0;
                        start = i + 1;
                        break;
                    case ']':
                        if ((len > 0) && (start < count)) {
                            String tip = new String(bytes, start, len).trim();

                            if ("info".equals(tip)) {
                                info = new PluginInfo2();
                            } else {
                                info = null;
                            }
                        }

                        len = 0;
                        start = i + 1;
                        break;
                    default:
                        len++;
                }
            } catch (Exception e) {
                res = 14;
                break;
            }
        }

        Collection values = infos.values();
        int size = values.size();
        if (size > 0) {
            for (Object o : values) {
                PluginInfo2 temp = (PluginInfo2)o;

                if (!temp.isValid()) {
                    PluginUtils.addCode(9);

                    PluginLog2.debug("PluginCfgManager", "parserPluginInfo invalid");
                    res = 15;
                    break;
                }
            }
        } else {
            PluginLog2.debug("PluginCfgManager", "parserPluginInfo invalid");
            PluginUtils.addCode(9);
            res = 15;
        }

        return res;
    }

    /**
     * 解析插件配置文件
     * 
     * @param configFile 配置文件
     * @param infos 配置信息
     * @return
     */
    int parseConfigFile(File configFile, HashMap infos) {
        int result = 0;

        FileInputStream inputStream = null;
        int length = (int)configFile.length();
        if (length > 1048576) {
            configFile.delete();

            result = 10;
            PluginLog2.debug("PluginCfgManager", "parserPluginInfo result=big");
        } else {
            try {
                inputStream = new FileInputStream(configFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = 11;
            }
            if (result == 0) {
                byte[] buffer = new byte[length];
                try {
                    inputStream.read(buffer);
                    inputStream.close();
                    inputStream = null;
                    result = parseConfig(buffer, infos);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = 12;
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = 13;
                }
            }

            if (result != 0) {
                configFile.delete();
                PluginLog2.debug("PluginCfgManager", "parserPluginInfo result=" + result);
            }
        }

        return result;
    }

    /**
     * 插件版本是否超出配置允许的版本范围, 超出则需要强制升级
     * 
     * @param info 插件包名所对应的插件信息
     * @return
     */
    public boolean needsStrongUpdate(PluginInfo2 info, int appVersionCode) {
        boolean needsStrongUpdate = false;

        if ((appVersionCode < info.lowVersion) || (appVersionCode > info.hostVersion)) {
            needsStrongUpdate = true;
            PluginLog2.debug("PluginCfgManager", "Strong Update lneed=" + info.lowVersion + ", hneed=" + info.hostVersion + ", plugin is=" + appVersionCode);
        }

        return needsStrongUpdate;
    }

    public boolean checkPluginCanUsed(PackageInfo pkgInfo, boolean checkVersion, boolean checkStrong) {
        boolean canUse = false;
        PluginInfo2 info = (PluginInfo2)this.plugins.get(pkgInfo.packageName);

        if (info != null) {
            if ((checkVersion) && (pkgInfo.versionCode != info.version)) {
                PluginLog2.debug("PluginCfgManager", "checkPluginCanUsed update versionCode not equal");
                PluginUtils.addCode(11);
            } else if (info.hostApi > 2) {
                PluginLog2.debug("PluginCfgManager", "checkPluginCanUsed update hostapi=2" + ", plunin need=" + info.hostApi);
                PluginUtils.addCode(12);
            } else if ((checkStrong) && (needsStrongUpdate(info, pkgInfo.versionCode))) {
                PluginUtils.addCode(13);
            } else {
                canUse = true;
                PluginLog2.debug("PluginCfgManager", "checkPluginCanUsed ok pkg=" + pkgInfo.packageName);
            }
        } else {
            PluginLog2.debug("PluginCfgManager", "checkPluginCanUsed not has pkg=" + pkgInfo.packageName);
        }

        return canUse;
    }

    public boolean updatePluginConfig(File newCfg) {
        boolean result = false;
        HashMap newPlugins = new HashMap();

        int res = parseConfigFile(newCfg, newPlugins);
        if (res != 0) {
            PluginLog2.debug("PluginCfgManager", "updatePluginConfig parser error");
        } else {
            File configDir = getConfigDir(context);
            File cfgFile = new File(configDir, "pluginsv2.db");
            if ((cfgFile.exists()) && (!cfgFile.delete())) {
                newCfg.delete();
                PluginLog2.debug("PluginCfgManager", "updatePluginConfig newCfg.delete old delete error");
            } else if (!newCfg.renameTo(cfgFile)) {
                newCfg.delete();
                PluginLog2.debug("PluginCfgManager", "updatePluginConfig newCfg.delete rename error");
            } else {
                Intent intent = new Intent("com.daldato.optimizer.pluginv2.host.config_update");
                BroadcastHelper.sendInternalBroadcast(this.context, intent);
                synchronized (this.plugins) {
                    this.plugins.clear();
                    this.plugins.putAll(newPlugins);
                }
                PluginLog2.debug("PluginCfgManager", "updatePluginConfig success");
                result = true;
            }
        }
        return result;
    }

    public File getPluginDir(Context cx) {
        File dir = cx.getDir("dxopt_pv2", 0);

        return dir;
    }

    public File getConfigDir(Context cx) {
        File dir = cx.getDir("pluginv2", 0);
        return dir;
    }

    public String getApkName(String packageName) {
        String name = packageName + ".apk";
        return name;
    }

    /**
     * 拷贝APK的插件
     * 
     * @param assets 资源管理器
     * @param assetPluginName 插件名
     * @param outApkFile 拷贝后的APK文件
     * @param overwrite 目标文件已存在时是否仍然重新拷贝
     * @return
     */
    private int copyAssetPlugin(AssetManager assets, String assetPluginName,
                                File outApkFile, boolean overwrite) {
        int result = 0;
        if ((!overwrite) && (outApkFile.exists()) && (outApkFile.length() > 0L)) {
            return result;
        }
        File tmp = new File(outApkFile.getPath() + "tmp");
        tmp.delete();

        InputStream input = null;
        try {
            String assetPath = "plugs" + File.separator + assetPluginName + ".mp3";

            input = assets.open(assetPath);

            long fileSize = input.available();
            long availableSpace = StorageUtil.getAvailableSpace();

            if (availableSpace < 10485760L + fileSize) {
                result = 7;
            } else {
                FileUtils.copyFile(input, tmp);
                input = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 3;
        } finally {
            FileUtils.closeQuietly(input);
        }

        if (result == 0) {
            if ((outApkFile.exists()) && (!outApkFile.delete())) {
                tmp.delete();
                result = 8;
            } else if (!tmp.renameTo(outApkFile)) {
                tmp.delete();
                result = 9;
            }
        }

        return result;
    }

    private LoadedPlugin parsePluginFile(PluginInfo2 pai, File file, String[] hash, boolean updateWhenApk, boolean verifyNow, boolean strongUpdate) {

        LoadedPlugin pi = null;
        if (file.exists()) {
            PluginPackageManager pm = PluginManager.getInstance(context).getPackageManager();
            try {
                pi = pm.parsePackage(file.getPath());
            } catch (Exception e) {
                PluginLog2.warn("PluginCfgManager", "parserPluginFile parsePlugin error", e);
                file.delete();
                return pi;
            }

            if (!checkPluginCanUsed(pi.packageInfo, updateWhenApk, strongUpdate)) {
                file.delete();
                pi = null;
            } else {
                String realApkName = getApkName(pai.packageName);
                if (!file.getName().equals(realApkName)) {
                    File newApkFile = new File(file.getParent(), realApkName);
                    newApkFile.delete();
                    file.renameTo(newApkFile);
                    pi.apkPath = newApkFile.getPath();
                } else {
                    pi.apkPath = file.getPath();
                }

                pai.versionCode = pi.packageInfo.versionCode;
                pai.apkPath = pi.apkPath;
                PluginLog2.debug("PluginCfgManager", "pai.apkPath=" + pi.apkPath);
                if (verifyNow) {
                    pm.verifySignature(pi.apkPath, hash);
                } else {
                    pm.verifySignatureDelayed(pi.apkPath, hash, 1000L);
                }
            }
        }
        return pi;
    }

    public LoadedPlugin updatePlugin(String pkgName, File pluginApkFile) {
        LoadedPlugin pi = null;
        if (ThreadUtils.isMainThread()) {
            throw new RuntimeException("can not call in UI Thread");
        }
        PluginInfo2 pluginCfgInfo = getPlugin(pkgName);
        if (pluginCfgInfo == null) {
            PluginLog2.debug("PluginCfgManager", "updatePlugin pluginCfgInfo == null");
        } else if (!pluginApkFile.exists()) {
            PluginLog2.debug("PluginCfgManager", "updatePlugin pluginFile not exists");
        } else {
            File configDir = getConfigDir(context);
            FileUtils.createDirs(configDir);
            pi = parsePluginFile(pluginCfgInfo, pluginApkFile, PluginManager.signatureHashes, true, true, true);
            if (pi != null) {
                File pluginDir = getPluginDir(context);
                File pluginDexFile = new File(pluginDir, pkgName);
                FileUtils.delete(pluginDexFile);
            } else {
                PluginLog2.debug("PluginCfgManager", "updatePlugin pluginInfo == null");
            }
        }

        return pi;
    }

    public void removePlugin(String pkgName) {
        File pluginDir = getPluginDir(context);
        File pluginDexFile = new File(pluginDir, pkgName);
        FileUtils.delete(pluginDexFile);
        String apkName = getApkName(pkgName);
        File pluginApkFile = new File(getConfigDir(context), apkName);
        pluginApkFile.delete();
    }
    
    
    public LoadedPlugin loadPlugin(String pkgName, boolean strongUpdate) {
        LoadedPlugin pluginInfo = null;
        PluginInfo2 pInfo = getPlugin(pkgName);
        if (pInfo != null) {
            File configDir = getConfigDir(context);
            FileUtils.createDirs(configDir);
            File apkFile = new File(configDir, pInfo.packageName + ".apk");
            if (!apkFile.exists()) {
                if (TextUtils.isEmpty(pInfo.fileName)) {
                    PluginLog2.debug("PluginCfgManager", "loadPluginByCfg has not assets plugin=" + pkgName);
                    return pluginInfo;
                } else if (copyAssetPlugin(context.getAssets(), pInfo.fileName, apkFile, true) != 0) {
                    PluginLog2.error("PluginCfgManager", "loadPluginByCfg copy error packageName=" + pkgName);
                    return pluginInfo;
                }
            }
            pluginInfo = parsePluginFile(pInfo, apkFile, PluginManager.signatureHashes, false, false, strongUpdate);
            if (pluginInfo == null) {
                PluginLog2.debug("PluginCfgManager", "loadPluginByCfg pluginInfo == null");
            }
        }
        return pluginInfo;
    }

    public String findPackageByProvider(String authority) {
        String pkgName = null;

        synchronized (this.plugins) {
            Set entrySet = this.plugins.entrySet();
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                PluginInfo2 info = (PluginInfo2)entry.getValue();

                if (info.providers != null) {
                    for (String temp : info.providers) {
                        if (temp.equals(authority)) {
                            pkgName = info.packageName;
                            break;
                        }
                    }
                }

                if (pkgName != null) {
                    break;
                }
            }
        }
        return pkgName;
    }
    
}
