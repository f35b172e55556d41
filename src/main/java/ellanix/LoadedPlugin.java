package ellanix;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.daldato.optimizer.pluginv2.api.IPluginEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadedPlugin {

    public LoadedPlugin() {
        this.activityList = new ArrayList();
        this.serviceList = new ArrayList();
        this.receiverList = new ArrayList();
        this.extras = new HashMap();
    }
    
    /**
     * APK路径地址
     */
    public String apkPath;

    public String libDir;
    
    /**
     *  数据保存目录地址
     */
    public String dataDir;

    public String signature;
    
    /**
     * 插件加载开始时间
     */
    public long loadStartTime;
    
    /**
     * 插件加载结束时间
     */
    public long loadEndTime;

    public String entryName;

    /**
     * 加载插件的classloader
     */
    public ClassLoader classLoader;

    /**
     * 插件的资源管理器
     */
    public AssetManager assets;
    
    /**
     * 资源
     */
    public Resources resources;

    /**
     * 插件入口对象
     */
    public IPluginEntry entry;
    
    /**
     * 插件信息的对象
     */
    public PackageInfo packageInfo;
    
    /**
     * 插件环境
     */
    public PluginActivityContext pluginEnvironment;

    public ClassLoader baseClassLoader;

    public Application application;

    public Context context;

    public ArrayList activityList;

    public ArrayList serviceList;

    public ArrayList receiverList;

    public ServiceConnectionRegistry pluginDexInfo;

    public HashMap extras;

}
