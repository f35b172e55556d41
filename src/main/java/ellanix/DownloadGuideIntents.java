/*
 * Builds intents for a download guide activity. Each one is the same base intent plus extras
 * describing one app to offer: title, banners, two description texts, a project tag, the package
 * name, the save directory from Constants, the download address and size, and sometimes an intent
 * to launch. The superuser and wake guides take their package from SuperModeState. The two store
 * guides share a private builder and then add their own title and launch intent. The
 * recommendation guide copies its fields from a HomeRecommend.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.base.CommonAppDownloadGuideActivity;

public class DownloadGuideIntents {
	public DownloadGuideIntents() {
	}

	/**
	 * Every builder starts here, so all intents target the same guide activity and differ only in
	 * their extras.
	 */
	private static Intent createBaseIntent(Context context) {
		return new Intent(context, CommonAppDownloadGuideActivity.class);
	}

	/**
	 * Superuser guide with isAuto set to true. Its launch intent is restricted to the superuser
	 * package, so only that package can resolve it.
	 */
	public static Intent createAuthorityIntent(Context context) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("title", context.getString(R.string.guide_superuser_name));
		intent.putExtra("banner", R.drawable.guide_superuser_banner);
		intent.putExtra("destop", context.getString(R.string.guide_superuser_name));
		intent.putExtra("desbottom", context.getString(R.string.guide_superuser_desc));
		intent.putExtra("project", "authority");
		intent.putExtra("pkgName", SuperModeState.getSuperuserPackage(context));
		intent.putExtra("savePath", Constants.apkDownloadDir);
		intent.putExtra("appName", context.getString(R.string.guide_superuser_name));
		intent.putExtra("apkUrl", "https://downloads.example/superuser");
		intent.putExtra("apkSize", 6606028L);
		intent.putExtra("minVersionCode", 180);
		Intent launchIntent = new Intent("com.daldato.superuser.action.VIEW_PERMS");
		launchIntent.setPackage(SuperModeState.getSuperuserPackage(context));
		intent.putExtra("launchIntent", launchIntent);
		intent.putExtra("isAuto", true);
		return intent;
	}

	/**
	 * Points at the same superuser package as the authority guide, but uses wake-specific texts,
	 * its own project tag, download address and launch action, and isAuto false.
	 */
	public static Intent createWakeGuideIntent(Context context) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("title", context.getString(R.string.acc_prevent_wake_title));
		intent.putExtra("banner", R.drawable.guide_superuser_banner);
		intent.putExtra("destop", context.getString(R.string.guide_wake_desc_top));
		intent.putExtra("desbottom", context.getString(R.string.guide_wake_desc_bottom));
		intent.putExtra("project", "acc_prevent_wake");
		intent.putExtra("pkgName", SuperModeState.getSuperuserPackage(context));
		intent.putExtra("savePath", Constants.apkDownloadDir);
		intent.putExtra("appName", context.getString(R.string.guide_superuser_name));
		intent.putExtra("apkUrl", "https://downloads.example/wake");
		intent.putExtra("apkSize", 6606028L);
		intent.putExtra("minVersionCode", 180);
		Intent launchIntent = new Intent("action_view_awakened");
		launchIntent.setPackage(SuperModeState.getSuperuserPackage(context));
		intent.putExtra("launchIntent", launchIntent);
		intent.putExtra("isAuto", false);
		return intent;
	}

	/**
	 * Like createAuthorityIntent, but with root-specific title and descriptions, isAuto false and
	 * no launch intent at all.
	 */
	public static Intent createAuthorityIntentNoAuto(Context context) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("title", context.getString(R.string.guide_root_title));
		intent.putExtra("banner", R.drawable.guide_superuser_banner);
		intent.putExtra("destop", context.getString(R.string.guide_root_desc_top));
		intent.putExtra("desbottom", context.getString(R.string.guide_root_desc_bottom));
		intent.putExtra("project", "authority");
		intent.putExtra("pkgName", SuperModeState.getSuperuserPackage(context));
		intent.putExtra("savePath", Constants.apkDownloadDir);
		intent.putExtra("appName", context.getString(R.string.guide_superuser_name));
		intent.putExtra("apkUrl", "https://downloads.example/superuser");
		intent.putExtra("apkSize", 6606028L);
		intent.putExtra("minVersionCode", 180);
		intent.putExtra("isAuto", false);
		return intent;
	}

	/**
	 * Leaves title and launchIntent unset, since the two public store builders add those;
	 * hideStore is always true for these guides.
	 */
	private static Intent createStoreIntent(Context context) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("banner", R.drawable.guide_app_store_banner);
		intent.putExtra("destop", context.getString(R.string.guide_store_desc_top));
		intent.putExtra("desbottom", context.getString(R.string.guide_store_desc_bottom));
		intent.putExtra("project", "bstore");
		intent.putExtra("pkgName", "com.baidu.appsearch");
		intent.putExtra("savePath", Constants.apkDownloadDir);
		intent.putExtra("appName", context.getString(R.string.guide_store_name));
		intent.putExtra("apkUrl", "https://downloads.example/appstore");
		intent.putExtra("apkSize", 7071912L);
		intent.putExtra("isAuto", false);
		intent.putExtra("hideStore", true);
		return intent;
	}

	/**
	 * The launch intent is attached only when IntentUtil.isIntentAvailable returns true for it;
	 * otherwise the guide gets no launchIntent extra.
	 */
	public static Intent createAppSearchLaunchIntent(Context context) {
		Intent intent = createStoreIntent(context);
		intent.putExtra("title", context.getString(R.string.guide_store_search_title));
		Intent launchIntent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
		launchIntent.putExtra("id", "com.baidu.mobilesecurity.intl");
		launchIntent.putExtra("backop", "0");
		launchIntent.putExtra("func", "4");
		launchIntent.addFlags(32);
		if(IntentUtil.isIntentAvailable(context, launchIntent)) {
			intent.putExtra("launchIntent", launchIntent);
		}

		return intent;
	}

	/**
	 * Differs from createAppSearchLaunchIntent in its title, a func value of "1" instead of "4",
	 * and an extra actionvalue of "discovery". The same availability check decides whether the
	 * launch intent is attached.
	 */
	public static Intent createDiscoveryIntent(Context context) {
		Intent intent = createStoreIntent(context);
		intent.putExtra("title", context.getString(R.string.guide_store_discovery_title));
		Intent launchIntent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
		launchIntent.putExtra("id", "com.baidu.mobilesecurity.intl");
		launchIntent.putExtra("func", "1");
		launchIntent.putExtra("backop", "0");
		launchIntent.addFlags(32);
		launchIntent.putExtra("actionvalue", "discovery");
		if(IntentUtil.isIntentAvailable(context, launchIntent)) {
			intent.putExtra("launchIntent", launchIntent);
		}

		return intent;
	}

	/**
	 * All texts and download details come from the given HomeRecommend, so a null recommend throws
	 * NullPointerException on the first field read. The banner extra is a local drawable, while
	 * banner_url carries the recommendation's own banner. No launch intent or isAuto flag is set.
	 */
	public static Intent createRecommendIntent(Context context, HomeRecommend recommend) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("title", recommend.title);
		intent.putExtra("banner", R.drawable.guide_recommend_banner);
		intent.putExtra("banner_url", recommend.banner);
		intent.putExtra("destop", recommend.desktop);
		intent.putExtra("desbottom", recommend.desBottom);
		intent.putExtra("project", "home_recommend");
		intent.putExtra("pkgName", recommend.pkg);
		intent.putExtra("savePath", Constants.apkDownloadDir);
		intent.putExtra("appName", recommend.appName);
		intent.putExtra("apkUrl", recommend.url);
		intent.putExtra("apkSize", recommend.apkSize);
		intent.putExtra("hideStore", true);
		return intent;
	}
}
