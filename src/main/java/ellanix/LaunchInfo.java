/*
 * Plain holder for an intent target: package, class, action and string extras.
 * LaunchIntentHelper.parseLaunchInfo fills it, buildLaunchIntent turns it into an Intent, and
 * toString prints all four fields.
 */
package ellanix;

import java.util.Map;

public class LaunchInfo {
	public String pkgName;
	public String className;
	public String actionName;
	public Map<String, String> params;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DownloadInfo[");
		sb.append("pkgName=").append(pkgName);
		sb.append(", className=").append(className);
		sb.append(", actionName=").append(actionName);
		sb.append(", params=").append(params);
		sb.append("]");
		return sb.toString();
	}
}
