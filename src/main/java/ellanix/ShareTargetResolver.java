/*
 * Finds which share targets are installed and builds explicit ACTION_SEND intents for two of them.
 * The constructor queries the package manager once and caches availability flags, package names
 * and intents. Every static helper builds a fresh resolver, so each call repeats the query. WeChat
 * availability comes instead from the app being known and enabled plus a successful SDK
 * registration. Share calls go to ShareIntentSender, which receives this resolver and its cached
 * intents, or to WeChatShareHelper.
 */
package ellanix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseArray;

import java.util.List;

public class ShareTargetResolver {
    /**
     * Computed once when the class loads; ShareIntentSender and WeChatShareHelper build their
     * share directory from it.
     */
    public static final String baseDir = Environment.getExternalStorageDirectory().getPath() + "/AndroidOptimizer/";

    private Context context;
    private boolean sinaAvailable;
    private boolean tencentAvailable;
    private boolean wechatAvailable;
    private String sinaPackage;
    private String tencentPackage;
    private String wechatPackage;
    private Intent sinaIntent;
    private Intent tencentIntent;
    
    public ShareTargetResolver(Context mContext) {
        context = mContext;
        resolveShareTargets();
    }

    private void resolveShareTargets() {
        // Keys 1 and 2 hold the first matching activity for the two targets; a missing key leaves
        // that target unavailable and its intent null.
        SparseArray res = queryShareTargets(context);
        ResolveInfo sinaTarget = (ResolveInfo) res.get(1);
        ResolveInfo tencentTarget = (ResolveInfo) res.get(2);

        sinaAvailable = sinaTarget != null;
        tencentAvailable = tencentTarget != null;
        // Because of short-circuiting, registration with the SDK is attempted only when the app is
        // found and enabled.
        wechatAvailable = isWeChatReady(context) && WeChatShareHelper.getInstance().registerApi(context);

        sinaPackage = sinaAvailable ? sinaTarget.activityInfo.packageName : "";
        tencentPackage = tencentAvailable ? tencentTarget.activityInfo.packageName : "";
        // Empty strings, not null, mark unavailable packages; the AppInfo getters check the flag
        // before using them.
        wechatPackage = wechatAvailable ? "com.tencent.mm" : "";

        sinaIntent = buildShareIntent(sinaTarget);
        tencentIntent = buildShareIntent(tencentTarget);
    }

    /**
     * A null ResolveInfo gives a null intent, which the sender turns into a not-found toast.
     */
    private Intent buildShareIntent(ResolveInfo resolveInfo) {
        if (resolveInfo == null) {
            return null;
        }
        
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        // The explicit component sends the share straight to the matched activity, with no
        // chooser.
        intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        return intent;
    }

    private boolean hasAnyTarget() {
        return sinaAvailable || tencentAvailable || wechatAvailable;
    }

    /**
     * Each static check builds a full resolver, so it queries the package manager and may register
     * the WeChat API as a side effect.
     */
    public static boolean hasAnyShareTarget(Context context) {
        return new ShareTargetResolver(context).hasAnyTarget();
    }

    AppInfo getSinaTarget() {
        return sinaAvailable ? AppInfoManager.getInstance(context).getAppInfo(sinaPackage) : null;
    }

    AppInfo getTencentTarget() {
        return tencentAvailable ? AppInfoManager.getInstance(context).getAppInfo(tencentPackage) : null;
    }

    AppInfo getWeChatTarget() {
        return wechatAvailable ? AppInfoManager.getInstance(context).getAppInfo(wechatPackage) : null;
    }

    Intent getSinaIntent() {
        return sinaIntent;
    }

    Intent getTencentIntent() {
        return tencentIntent;
    }

    /**
     * Queries text/plain SEND handlers with flag 65536 (MATCH_DEFAULT_ONLY) and keeps the first
     * activity whose package is in the string array under key 1, and the first from the fixed
     * package under key 2; later matches are ignored.
     */
    private static SparseArray queryShareTargets(Context context) {
        SparseArray res = new SparseArray();
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(shareIntent, 65536);

        boolean gotSina = false;
        boolean gotTencent = false;
        String[] sinaPackages = context.getResources().getStringArray(R.array.shareto_sinaweibo_pkg);
        int sinaPackageCount = sinaPackages.length;

        for (ResolveInfo target : targets) {
            String packageName = target.activityInfo.packageName;
            
            // Once gotSina is set, this inner scan is skipped for every later activity.
            for (int j = 0; j < sinaPackageCount; j += 1) {
                if (gotSina) {
                    break;
                }
                if (sinaPackages[j].equals(packageName)) {
                    res.put(1, target);
                    gotSina = true;
                    break;
                }
            }

            // Checked for every activity apart from the array scan, so both keys can be filled in
            // the same pass.
            if (!gotTencent && "com.tencent.WBlog".equals(packageName)) {
                gotTencent = true;
                res.put(2, target);
            }
        }

        return res;
    }

    /**
     * Uses AppInfoManager rather than the share query, so WeChat counts even if it has no
     * text/plain SEND handler.
     */
    private static boolean isWeChatReady(Context context) {
        AppInfo appInfo = AppInfoManager.getInstance(context).getAppInfo("com.tencent.mm");
        return appInfo != null && appInfo.isEnabled();
    }

    public boolean isSinaAvailable() {
        return sinaAvailable;
    }

    public static boolean isSinaAvailable(Context context) {
        return new ShareTargetResolver(context).isSinaAvailable();
    }

    public boolean isWeChatAvailable() {
        return wechatAvailable;
    }

    public static boolean isWeChatAvailable(Context context) {
        return new ShareTargetResolver(context).isWeChatAvailable();
    }

    public boolean isTencentAvailable() {
        return tencentAvailable;
    }

    public static boolean isTencentAvailable(Context context) {
        return new ShareTargetResolver(context).isTencentAvailable();
    }

    public void shareTextToSinaWeibo(String text) {
        new ShareIntentSender(this).shareTextToSinaWeibo(context, text);
    }

    public void shareImageToSinaWeibo(Uri uri, String text) {
        new ShareIntentSender(this).shareImageToSinaWeibo(context, uri, text);
    }

    public void shareTextToTencent(String text) {
        new ShareIntentSender(this).shareTextToTencent(context, text);
    }

    public void shareImageToTencent(Uri uri, String text) {
        new ShareIntentSender(this).shareImageToTencent(context, uri, text);
    }

    /**
     * WeChat shares skip the cached intents and go through the SDK helper singleton.
     */
    public void shareTextToWeChat(String text, boolean timeline) {
        WeChatShareHelper.getInstance().shareText(context, text, timeline);
    }

    /**
     * url reaches shareWebpageByUrl as a file name under the share directory; if no decodable
     * image is found there, title is shared as plain text.
     */
    public void shareWebpageToWeChat(String url, String title, boolean timeline) {
        WeChatShareHelper.getInstance().shareWebpageByUrl(context, url, title, timeline);
    }

    public boolean isWeChatTimelineSupported() {
        return WeChatShareHelper.getInstance().isTimelineSupported(context);
    }
}
