/*
 * Runs an uninstall batch on its own thread. When quick uninstall is not in use, accessibility is
 * enabled and auto uninstall is on, it collects the package names and hands them to a new
 * AccessibilityGuideManager2 in one start call. Otherwise it calls ApkInstaller.uninstall for each
 * item in order. Both paths report one statistic per app, plus a package report when the source
 * tag is amun_custom.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UninstallThread extends Thread {
	final AppUninstallListFragment page;

	private List items;

	public UninstallThread(AppUninstallListFragment appuninstalllistfragment,
			List list) {
		super();
		page = appuninstalllistfragment;
		items = list;
	}

	@Override
	public void run() {
		// A null list does nothing; a non-null list, even an empty one, replaces page.uninstaller.
		if (items != null) {
			int count = items.size();
			boolean useSilent = DeviceChecker.isSupported()
					&& SettingsHelper.isQuickUninstallOn(page.activity);
			page.uninstaller = new AccessibilityGuideManager2(
					page.activity);
			// The accessibility path needs all three conditions; if any one fails, each item goes
			// through ApkInstaller.uninstall in turn.
			if (!useSilent
					&& page.uninstaller.isAccessibilityEnabled()
					&& AccessibilityPrefs.isAutoUninstallEnabled()) {
				ArrayList list = new ArrayList();
				for (Iterator iterator = items.iterator(); iterator
						.hasNext();) {
					AppInfoItem elem = (AppInfoItem) iterator.next();
					list.add(elem.pkgName);
					StatsReporter.getInstance(AppContextHolder.getContext())
							.report("am", page.getSourceTag(), 1);
					if ("amun_custom".equals(page.getSourceTag())) {
						PackageReporter.reportPackage(AppContextHolder.getContext(),
								elem.pkgName, "preplaceUnins",
								elem.versionCode);
					}
				}
				page.uninstaller.start(list);
			} else {
				if (count > 0 && useSilent && !page.cancelled) {
				}
				for (int i = 0; i < count; i++) {
					AppInfoItem elem = (AppInfoItem) items.get(i);
					ApkInstaller.uninstall(page.activity, elem.pkgName,
							false);
					StatsReporter.getInstance(AppContextHolder.getContext())
							.report("am", page.getSourceTag(), 1);
					if ("amun_custom".equals(page.getSourceTag())) {
						PackageReporter.reportPackage(AppContextHolder.getContext(),
								elem.pkgName, "preplaceUnins",
								elem.versionCode);
					}
				}
			}
		}
	}
}
