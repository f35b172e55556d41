/*
 * Sets the page's cancelled flag when the uninstall progress dialog is cancelled; UninstallThread
 * reads that flag.
 */
package ellanix;

import android.content.DialogInterface;

class CancelFlagListener implements DialogInterface.OnCancelListener {
	final AppUninstallListFragment page;

	CancelFlagListener(AppUninstallListFragment appuninstalllistfragment) {
		super();
		page = appuninstalllistfragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		page.cancelled = true;
	}
}
