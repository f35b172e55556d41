package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.base.CommonAppDownloadGuideActivity;

public class DownloadGuideIntents {
	public DownloadGuideIntents() {
	}

	private static Intent createBaseIntent(Context context) {
		return new Intent(context, CommonAppDownloadGuideActivity.class);
	}

	public static Intent createAuthorityIntent(Context context) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("title", context.getString(2131690897));
		intent.putExtra("banner", 2130838683);
		intent.putExtra("destop", context.getString(2131690897));
		intent.putExtra("desbottom", context.getString(2131690896));
		intent.putExtra("project", "authority");
		intent.putExtra("pkgName", SuperModeState.getSuperuserPackage(context));
		intent.putExtra("savePath", Constants.apkDownloadDir);
		intent.putExtra("appName", context.getString(2131690897));
		intent.putExtra("apkUrl", "http://downloads.example/superuser");
		intent.putExtra("apkSize", 6606028L);
		intent.putExtra("minVersionCode", 180);
		Intent launchIntent = new Intent("com.daldato.superuser.action.VIEW_PERMS");
		launchIntent.setPackage(SuperModeState.getSuperuserPackage(context));
		intent.putExtra("launchIntent", launchIntent);
		intent.putExtra("isAuto", true);
		return intent;
	}

	public static Intent createWakeGuideIntent(Context context) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("title", context.getString(2131692158));
		intent.putExtra("banner", 2130838683);
		intent.putExtra("destop", context.getString(2131692157));
		intent.putExtra("desbottom", context.getString(2131692156));
		intent.putExtra("project", "acc_prevent_wake");
		intent.putExtra("pkgName", SuperModeState.getSuperuserPackage(context));
		intent.putExtra("savePath", Constants.apkDownloadDir);
		intent.putExtra("appName", context.getString(2131690897));
		intent.putExtra("apkUrl", "http://downloads.example/wake");
		intent.putExtra("apkSize", 6606028L);
		intent.putExtra("minVersionCode", 180);
		Intent launchIntent = new Intent("action_view_awakened");
		launchIntent.setPackage(SuperModeState.getSuperuserPackage(context));
		intent.putExtra("launchIntent", launchIntent);
		intent.putExtra("isAuto", false);
		return intent;
	}

	public static Intent createAuthorityIntentNoAuto(Context context) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("title", context.getString(2131691154));
		intent.putExtra("banner", 2130838683);
		intent.putExtra("destop", context.getString(2131691156));
		intent.putExtra("desbottom", context.getString(2131691155));
		intent.putExtra("project", "authority");
		intent.putExtra("pkgName", SuperModeState.getSuperuserPackage(context));
		intent.putExtra("savePath", Constants.apkDownloadDir);
		intent.putExtra("appName", context.getString(2131690897));
		intent.putExtra("apkUrl", "http://downloads.example/superuser");
		intent.putExtra("apkSize", 6606028L);
		intent.putExtra("minVersionCode", 180);
		intent.putExtra("isAuto", false);
		return intent;
	}

	private static Intent createStoreIntent(Context context) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("banner", 2130837814);
		intent.putExtra("destop", context.getString(2131690312));
		intent.putExtra("desbottom", context.getString(2131690313));
		intent.putExtra("project", "bstore");
		intent.putExtra("pkgName", "com.baidu.appsearch");
		intent.putExtra("savePath", Constants.apkDownloadDir);
		intent.putExtra("appName", context.getString(2131690918));
		intent.putExtra("apkUrl", "http://downloads.example/appstore");
		intent.putExtra("apkSize", 7071912L);
		intent.putExtra("isAuto", false);
		intent.putExtra("hideStore", true);
		return intent;
	}

	public static Intent createAppSearchLaunchIntent(Context context) {
		Intent intent = createStoreIntent(context);
		intent.putExtra("title", context.getString(2131689987));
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

	public static Intent createDiscoveryIntent(Context context) {
		Intent intent = createStoreIntent(context);
		intent.putExtra("title", context.getString(2131690009));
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

	public static Intent createRecommendIntent(Context context, HomeRecommend recommend) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("title", recommend.title);
		intent.putExtra("banner", 2130837861);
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
