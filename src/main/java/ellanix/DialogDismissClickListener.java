/*
 * Negative button of the confirmation dialog: dismisses the page's current confirmDialog without
 * starting any uninstall.
 */
package ellanix;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final AppUninstallListFragment page;

	DialogDismissClickListener(AppUninstallListFragment appuninstalllistfragment) {
		super();
		page = appuninstalllistfragment;
	}

    @Override
    public void onClick(View v) {
        page.confirmDialog.dismiss();
    }
}
