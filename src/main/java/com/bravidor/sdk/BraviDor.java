/*
 * Public entry point of the SDK: a process-wide singleton that holds the application context and
 * hands nearly every call to VpnServiceManager, HttpProxyRules, UserManager or other internal
 * managers. Loading the "zsp" native library happens once when the class initializes, and its
 * outcome in sLibLoaded gates checkCompatibility and isSupportVpn. Callers obtain the object
 * through getInstance, whose first call stores the app key. Typical use is to check compatibility,
 * register, get VPN approval from an Activity and then open the channel, with blacklist and
 * whitelist rules keyed by a network condition.
 */
package com.bravidor.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravidor.mini.vpn.proxy.HttpProxyRules;
import com.bravidor.mini.vpn.vpn.VpnServiceManager;
import com.bravidor.sdk.internal.HttpsClient;
import com.bravidor.sdk.internal.QBConfigsMgr;
import com.bravidor.sdk.internal.RegistManager;
import com.bravidor.sdk.internal.SavedTrafficManager;
import com.bravidor.sdk.internal.UserManager;
import com.bravidor.sdk.utils.LibraryNativeMethod;
import com.bravidor.sdk.utils.ProxyReportMgr;
import com.bravidor.sdk.utils.QBLogger;
import com.bravidor.sdk.utils.QBNetworkUtils;
import com.bravidor.sdk.utils.QBStatsReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class BraviDor {

    public static final String SDK_TAG = "QbSdk";
    /**
     * Mutable and shared across the process; enableDebug sets it, and when true extra logging
     * appears in checkCompatibility and enableSOLibraryDebug.
     */
    public static boolean SDK_DEBUG = false;

    // 代理模式
    public static final int RULES_CONDITION_ALWAYS = 0;
    /**
     * Condition constants are not passed to the rule store as they are; getConditionName shifts
     * each up by one.
     */
    public static final int RULES_CONDITION_WIFI = 1;
    public static final int RULES_CONDITION_MOBILE = 2;

    // VPN通道授权类型
    public static final int VPN_APPROVE_ERROR = 0;
    /**
     * Result codes returned by approve.
     */
    public static final int VPN_APPROVE_SUCCESS = 1;
    public static final int VPN_APPROVE_PENDING = 2;
    // VPN服务的请求代码
    public static final int VPN_APPROVE_REQUEST_CODE = 0x4b5;

    // 兼容性检测，不支持的原因
    public static final int CC_COMPATIABLE_NOAPN = 0x4;
    /**
     * Codes returned by checkCompatibility; the CC_UNSUPPORTED_* values share the same numeric
     * space as CC_COMPATIABLE_*, so callers must compare against individual constants rather than
     * ranges.
     */
    public static final int CC_COMPATIABLE_NONET = 0x8;
    public static final int CC_COMPATIABLE_VPN_WIFI = 0x7;
    public static final int CC_COMPATIABLE_VPN_MOBILE = 0x9;
    public static final int CC_COMPATIABLE_AIRPLANE_MODE = 0xa;
    public static final int CC_UNSUPPORTED_NOSIM = 0x1;
    public static final int CC_UNSUPPORTED_CONFLICT = 0x2;
    public static final int CC_UNSUPPORTED_NOVPN = 0x3;

    // 压缩的优化级数
    public static final int COMPRESS_LEVEL_DISABLE = 0x0;
    /**
     * Levels are mapped to letters in setCompressLevel in reverse order: LOW becomes "H" and HIGH
     * becomes "L".
     */
    public static final int COMPRESS_LEVEL_LOW = 0x1;
    public static final int COMPRESS_LEVEL_MEDIUM = 0x2;
    public static final int COMPRESS_LEVEL_HIGH = 0x3;

    /**
     * Compared against checkApnType results in reportState to choose which status name is
     * reported.
     */
    public static final int APN_TYPE_UNKNOWN = 0x0;
    public static final int APN_TYPE_NET = 0x1;
    public static final int APN_TYPE_WAP = 0x2;


    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private volatile static BraviDor sInstance;
    /**
     * Written only by the static initializer; false means the native library could not be loaded.
     */
    private static boolean sLibLoaded = false;

    /**
     * First character of the two-letter config string built in setCompressLevel; "M" matches
     * COMPRESS_LEVEL_MEDIUM until a level is set.
     */
    private String mCompressLevel = "M";
    /**
     * Second character of that config string; no method in this class assigns it, so the suffix
     * stays "N".
     */
    private String mBlockAd = "N";

    /**
     * Application context, so the singleton does not keep an Activity alive.
     */
    private Context mContext;

    static {
        try {

            // Catching Throwable covers UnsatisfiedLinkError, so a missing or incompatible library
            // leaves the class usable with sLibLoaded false instead of failing class
            // initialization.
            System.loadLibrary("zsp");

            BraviDor.sLibLoaded = true;

            QBLogger.v(SDK_TAG, "Init Finish!");
        } catch (final Throwable e) {

            sLibLoaded = false;

            QBLogger.e(SDK_TAG, "Init Error!");

            if (SDK_DEBUG)
                QBLogger.e(SDK_TAG, "Lib loaded error : " + e);
        }
    }

    /**
     * Private so that instances come only from getInstance; the app key is persisted through
     * QBConfigsMgr at construction.
     */
    private BraviDor(Context context, String appkey) {

        mContext = context.getApplicationContext();

        QBConfigsMgr.setAppKey(mContext, appkey);

    }

    /**
     * VPN通道是否自动启动
     */
    public boolean isVpnServiceAutoStart(){

        return VpnServiceManager.getInstance(mContext).isVpnServiceAutoStart();

    }

    /**
     * 自动关闭VPN通道属性
     * @return true自动关闭，false调用方手动关闭
     */
    public boolean isVpnServiceAutoClose(){

        return VpnServiceManager.getInstance(mContext).isVpnServiceAutoClose();
    }

    /**
     * 设置VPN通道自动关闭属性。
     * @param autoClose true自动关闭，false调用方手动关闭
     */
    public void setVpnServiceAutoClose(boolean autoClose){

        VpnServiceManager.getInstance(mContext).setVpnServiceAutoClose(autoClose);
    }

    /**
     * 是否自动暂停VPN通道
     */
    public boolean isVpnServiceAutoPause(){

        return VpnServiceManager.getInstance(mContext).isVpnServiceAutoPause();
    }

    /**
     * @return vpn服务是否可用，
     *         此方法不等于VPN通道 <code>isVpnOpened</code>
     */
    public boolean isVpnAvailable(){

        // Used as the second gate in both checkCompatibility and isSupportVpn.
        return VpnServiceManager.getInstance(mContext).isVpnAvailable();
    }
    /**
     * 设置是否自动暂停VPN通道
     * @param autoPause
     */
    public void setVpnServiceAutoPause(boolean autoPause){

        VpnServiceManager.getInstance(mContext).setVpnServiceAutoPause(autoPause);
    }

    /**
     * 获取<code>BraviDor</code>对象指针
     * @param context
     * @param appkey
     */
    public static BraviDor getInstance(Context context, String appkey) {

        // Once created, the instance is returned as is, so context and appkey from later calls are
        // ignored and only the first app key is stored.
        if (sInstance == null) {

            synchronized (BraviDor.class) {

                if (sInstance == null) {

                    sInstance = new BraviDor(context, appkey);
                }
            }
        }

        return sInstance;
    }

    /**
     * SDK注册登录服务器
     * @return 详细的结果码，针对不同的结果码由用户处理
     */
    public int registerBraviDor() {

        // A new RegistManager is created per call, so registration state lives in the managers
        // rather than here.
        RegistManager registMgr = new RegistManager(mContext);

        return registMgr.regist();
    }

    /**
     * 判断SDK用户是否可用
     */
    public boolean isRegistered() {

        return UserManager.getInstance(mContext).isUserAvailable();
    }

    /**
     * VPN通道是否打开
     */
    public boolean isVpnOpened() {

        return VpnServiceManager.getInstance(mContext).isVpnOpened();

    }

    /**
     * 启动VPN通道授权
     * @param activity
     * @return <code>VPN_APPROVE_ERROR</code>、<code>VPN_APPROVE_SUCCESS</code>
     *         或<code>VPN_APPROVE_PENDING</code>
     */
    public int approve(Activity activity) {

        // The Activity is passed through to VpnServiceManager; the result is one of the
        // VPN_APPROVE_* codes.
        return  VpnServiceManager.getInstance(mContext).approve(activity);
    }

    /**
     * VPN是否已授权
     */
    public boolean isApproved(){

        return VpnServiceManager.getInstance(mContext).isApproved();
    }


    /**
     * 开启VPN通道
     *
     * @return 操作失败，返回false
     */
    public boolean openVpn() {

        return VpnServiceManager.getInstance(mContext).openVpnService();
    }

    public void closeVpn() {

        VpnServiceManager.getInstance(mContext).closeVpnService();
    }

    /**
     * 兼容性检测
     * @return <code>CC_*</code>结果码
     */
    public int checkCompatibility() {

        // Checks run in a fixed order and the first failure wins: library, VPN availability,
        // airplane mode, SIM, then active network type. For example, a device in airplane mode
        // with no SIM returns CC_COMPATIABLE_AIRPLANE_MODE because that check comes first.
        if (BraviDor.sLibLoaded == false) {

            if (SDK_DEBUG)
                QBLogger.w(SDK_TAG, "Load library failed !");
            return CC_UNSUPPORTED_CONFLICT;
        }

        if (!isVpnAvailable()) {
            return CC_UNSUPPORTED_NOVPN;
        }

        if (QBNetworkUtils.isAirPlaneMode(mContext)) {
            return CC_COMPATIABLE_AIRPLANE_MODE;
        }

        if (QBNetworkUtils.isExistSimCard(mContext) == false) {

            return CC_UNSUPPORTED_NOSIM;
        }

        // A missing connectivity service or no active network both yield CC_COMPATIABLE_NONET.
        ConnectivityManager mgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo net = mgr.getActiveNetworkInfo();

            if (net != null) {
                // Mobile and MMS map to the mobile result, Wi-Fi and WiMAX to the Wi-Fi result;
                // any other active type, such as Ethernet, is reported as CC_UNSUPPORTED_CONFLICT.
                if (net.getType() == ConnectivityManager.TYPE_MOBILE || net.getType() == ConnectivityManager.TYPE_MOBILE_MMS) {
                    return CC_COMPATIABLE_VPN_MOBILE;
                } else if (net.getType() == ConnectivityManager.TYPE_WIFI || net.getType() == ConnectivityManager.TYPE_WIMAX) {
                    return CC_COMPATIABLE_VPN_WIFI;
                } else {
                    return CC_UNSUPPORTED_CONFLICT;
                }

            } else {

                return CC_COMPATIABLE_NONET;
            }

        } else {

            return CC_COMPATIABLE_NONET;
        }

    }

    public boolean isSupportVpn(){

        // Same first two gates as checkCompatibility, without the airplane, SIM or network checks.
        return ( BraviDor.sLibLoaded == true && isVpnAvailable());
    }

    /**
     * 开启安全VPN通道
     * @param encrypt 数据加解密实现
     */
    public boolean openSafeVpn(QbEncrypt encrypt){

        // The caller's QbEncrypt implementation is handed to the VPN manager, which applies it to
        // traffic on the safe channel.
        return VpnServiceManager.getInstance(mContext).openSafeVpn(encrypt);
    }

    public boolean isSafeVpnOpened(){

        return VpnServiceManager.getInstance(mContext).isSafeVpnOpened();
    }

    public void closeSafeVpn(){

        VpnServiceManager.getInstance(mContext).closeSafeVpn();
    }

    public boolean addSafeVpnWhiteList(HashSet pkgs){

        return VpnServiceManager.getInstance(mContext).addSafeVpnWhiteList(pkgs);
    }

    public HashSet querySafeVpnWhiteList(){

        return VpnServiceManager.getInstance(mContext).querySafeVpnWhiteList();
    }

    /**
     * 查询流量
     *
     * @param pkg   应用程序包名
     * @param since 开始日期
     * @param until 截止日期
     */
    public List queryTraffic(String pkg, String since, String until) {

        // A fresh SavedTrafficManager per query; the since and until strings are passed through
        // unchanged.
        SavedTrafficManager trafficMgr = new SavedTrafficManager();

        return trafficMgr.query(mContext, pkg, since, until);
    }

    /**
     * 转换条件类型
     * @param condition <code>RULES_CONDITION_ALWAYS</code>始终、<code>RULES_CONDITION_WIFI</code>WIFI、<code>RULES_CONDITION_MOBILE</code>数据网络
     * @return 规则库使用的条件值，未知条件返回4
     */
    private int getConditionName(int condition) {

        // Maps each RULES_CONDITION_* constant to its value plus one; any other input, such as 7,
        // falls through to 4.
        int cds;

        switch (condition) {
            case RULES_CONDITION_ALWAYS:

                cds = 1;

                break;
            case RULES_CONDITION_WIFI:

                cds = 2;

                break;
            case RULES_CONDITION_MOBILE:

                cds = 3;

                break;
            default:

                cds = 4;

                break;
        }

        return cds;
    }

    /**
     * @param blocks    黑名单列表(URLs)
     * @param condition 应用黑名单状态，RULES_CONDITION_ALWAYS、RULES_CONDITION_WIFI、RULES_CONDITION_MOBILE
     */
    public void addBlacklist(ArrayList blocks, int condition) throws IOException, JSONException {

        HttpProxyRules rules = HttpProxyRules.getInstance(mContext);
        // List type 0 marks blacklist entries and 1 marks whitelist entries in every rule call
        // here; 0L is passed as the last argument.
        rules.addRules(0, blocks, getConditionName(condition), 0L);

    }

    public void deleteBlacklist(ArrayList blocks, int condition) throws IOException, JSONException {

        HttpProxyRules rules = HttpProxyRules.getInstance(mContext);
        rules.delRules(0, blocks, getConditionName(condition));

    }

    public void clearBlacklist(int condition) throws IOException, JSONException {

        HttpProxyRules rules = HttpProxyRules.getInstance(mContext);
        rules.clearRules(0, getConditionName(condition));

    }

    public ArrayList queryBlacklist(int condition) throws IOException, JSONException {

        HttpProxyRules rules = HttpProxyRules.getInstance(mContext);
        return rules.queryRules(0, getConditionName(condition));

    }

    /**
     * @param whites    白名单列表(URLs)
     * @param condition 应用白名单状态，RULES_CONDITION_ALWAYS、RULES_CONDITION_WIFI、RULES_CONDITION_MOBILE
     */

    public void addWhitelist(ArrayList whites, int condition) throws IOException, JSONException {

        HttpProxyRules rules = HttpProxyRules.getInstance(mContext);
        rules.addRules(1, whites, getConditionName(condition), 0L);

    }

    public void deleteWhitelist(ArrayList whites, int condition) throws IOException, JSONException {

        HttpProxyRules rules = HttpProxyRules.getInstance(mContext);
        rules.delRules(1, whites, getConditionName(condition));

    }

    public void clearWhitelist(int condition) throws IOException, JSONException {

        HttpProxyRules rules = HttpProxyRules.getInstance(mContext);
        rules.clearRules(1, getConditionName(condition));

    }

    public ArrayList queryWhitelist(int condition) throws IOException, JSONException {

        HttpProxyRules rules = HttpProxyRules.getInstance(mContext);
        return rules.queryRules(1, getConditionName(condition));

    }

    /**
     * 设置请求参数
     */
    public void setHttpRequestParams(int timeout, int retry) {
        // Written to static fields of HttpsClient, so the values apply process-wide; note the
        // parameter order is timeout then retry.
        HttpsClient.HttpRetry = retry;
        HttpsClient.HttpTimeout = timeout;
    }

    /**
     * SDK调试开关
     *
     * @param debug
     */
    public void enableDebug(boolean debug) {

        // Static, so this affects every caller in the process, not just this instance.
        BraviDor.SDK_DEBUG = debug;
    }

    /**
     * 底层so库调试开关
     *
     * @param debug
     */
    public void enableSOLibraryDebug(boolean debug) {

        // Logged only when SDK debugging is on, but the native flag is set regardless.
        if (SDK_DEBUG) {
            QBLogger.d(SDK_TAG, "Enable SO Library debug. " + debug);
        }
        LibraryNativeMethod.enableDebug(debug);
    }

    /**
     * 网络发生变化监听器
     *
     * @param listener
     */
    public void setNetChangeListener(NetChangeListener listener) {

        VpnServiceManager.getInstance(mContext).setNetChangeListener(listener);
    }

    /**
     * VPN通道断开连接监听器
     *
     * @param listener
     */
    public void setVpnDisconnectListener(VpnDisconnectListener listener) {

        VpnServiceManager.getInstance(mContext).setVpnDisconnectListener(listener);
    }

    /**
     * 设置VPN服务名字
     * @param name VPN服务名字
     */
    public void setServiceName(String name){

        VpnServiceManager.getInstance(mContext).setVpnServiceName(name);
    }

    /**
     * @return 返回VPN服务名字
     */
    public String getServiceName(){

        return VpnServiceManager.getInstance(mContext).getVpnServiceName();
    }

    /**
     * @return 返回当前APN类型，<code>APN_TYPE_*</code>
     */
    public int checkApnType(){

        return VpnServiceManager.getInstance(mContext).getCurrentApnType();
    }

    /**
     * 设置压缩图片优化级别
     * @param level <code>COMPRESS_LEVEL_*</code>
     */
    public void setCompressLevel(int level){

        // DISABLE maps to "N", LOW to "H", MEDIUM to "M", and HIGH or any unknown level to "L".
        switch (level) {

            case COMPRESS_LEVEL_DISABLE:

                mCompressLevel = "N";
                break;
            case COMPRESS_LEVEL_LOW:

                mCompressLevel = "H";
                break;
            case COMPRESS_LEVEL_MEDIUM:

                mCompressLevel = "M";
                break;
            case COMPRESS_LEVEL_HIGH:

                mCompressLevel = "L";
                break;
            default:
                mCompressLevel = "L";
                break;
        }

        // For example, setCompressLevel(COMPRESS_LEVEL_LOW) sends "HN" to UserManager.
        final String config = mCompressLevel + mBlockAd;

        UserManager.getInstance(mContext).updateConfig(config);
    }


    public void reportState(){

        // Status is reported only when the network is available and the simple network type equals
        // 4; each branch re-queries checkApnType, and an APN type outside the three constants
        // reports nothing.
        if (QBNetworkUtils.isNetworkAvaialble(mContext)
                && QBNetworkUtils.getSimpleNetworkType(mContext) == 4) {

            // The four status names cover VPN open or closed crossed with WAP or non-WAP APN, each
            // counted as 1.
            if (isVpnOpened()) {
                // VPN已打开，WAP接入点
                if (checkApnType() == APN_TYPE_WAP) {

                    QBStatsReporter.getInstance(mContext).reportStatus("qbsdk","cott_wap", 1);
                }
                // VPN已打开，非WAP接入点
                else if (checkApnType() == APN_TYPE_NET
                        || checkApnType() == APN_TYPE_UNKNOWN) {

                    QBStatsReporter.getInstance(mContext).reportStatus("qbsdk","cott_not_wap", 1);
                }
            }
            // VPN未打开，WAP接入点
            else if (checkApnType() == APN_TYPE_WAP) {

                QBStatsReporter.getInstance(mContext).reportStatus("qbsdk","vc_cott_wap", 1);
            }
            // VPN未打开，非WAP接入点
            else if (checkApnType() == APN_TYPE_NET
                    || checkApnType() == APN_TYPE_UNKNOWN) {

                QBStatsReporter.getInstance(mContext).reportStatus("qbsdk","vc_cott_not_wap", 1);
            }
        }

        // Runs whether or not a status was reported above.
        ProxyReportMgr.getInstance(mContext).reprotStatus(mContext);

    }

    // 设置SJWS令牌，null时忽略
    public void setSJWSToken(String token){

        if(token != null){
            QBConfigsMgr.setSJWSToken(mContext, token);
        }

    }

    /**
     * Implemented by the caller and supplied to openSafeVpn; URL checks decide which requests are
     * skipped or proxied, and the byte methods transform payloads.
     */
    public interface QbEncrypt{

        // 是否跳过此URL
        public boolean skipUrl(final String url);

        // 此URL是否走代理
        public boolean isProxy(final String url);

        // 对数据进行混淆加密
        public Object[] encrypt(byte[] data, byte[] file, byte[] name);

        // 对混淆的数据进行解密
        public byte[] decrypt(byte[] encrypt_data, byte[] file);

    }

}
