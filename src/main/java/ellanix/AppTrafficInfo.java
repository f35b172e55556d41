/*
 * Holds one app's traffic figures as numeric strings, derives a usage percentage from used and
 * limit bytes, and orders instances by their numeric limit so lists can be sorted.
 */
package ellanix;

import android.text.TextUtils;

public class AppTrafficInfo implements Comparable {

	public String appLabel;

	public String packageName;

	public String uid;

	public String category;

	public String usedBytes;

	public String limitBytes;

	public String description;

	public boolean isSystemApp;

	public boolean isMonitored;

	public boolean isUnderLimit;

	public int usagePercent;

	public String iconPath;

	@Override
	public int compareTo(Object o) {
		return compareByLimit((AppTrafficInfo) o);
	}

	public AppTrafficInfo() {

	}

	public AppTrafficInfo(String packageName, String appLabel,
			boolean isMonitored) {
		this.packageName = packageName;
		this.appLabel = appLabel;
		this.isMonitored = isMonitored;
	}

	/**
	 * Runs only when a limit is set and the app is monitored; otherwise usagePercent and
	 * isUnderLimit keep their old values. usedBytes must then parse as a number. Example: used
	 * "50" and limit "200" give 0.25 × 100 = 25, so isUnderLimit is true.
	 */
	public void updateUsagePercent() {
		if (!TextUtils.isEmpty(limitBytes) && isMonitored) {
			usagePercent = (int) (Float.valueOf(usedBytes) / Float
					.valueOf(limitBytes) * 100.0F);
			isUnderLimit = usagePercent < 100;
		}
	}

	/**
	 * A null argument or an empty limit on either side yields 0, so such entries rank equal to
	 * every other entry.
	 */
	public int compareByLimit(AppTrafficInfo info) {
		int ret = 0;
		if (info != null && !TextUtils.isEmpty(limitBytes)
				&& !TextUtils.isEmpty(info.limitBytes)) {
			if (Float.valueOf(limitBytes) > Float.valueOf(info.limitBytes)) {
				ret = 1;
			} else if (Float.valueOf(limitBytes) < Float
					.valueOf(info.limitBytes)) {
				ret = -1;
			}
		}
		return ret;
	}

}
