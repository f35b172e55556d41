/*
 * Positive button of the confirmation dialog: starts an UninstallThread for the listed apps, then
 * dismisses whatever dialog the page's confirmDialog field currently holds.
 */
package ellanix;

import android.view.View;

import java.util.List;

class DeleteConfirmClickListener implements View.OnClickListener {
	final AppUninstallListFragment page;
	final List items;
	

	DeleteConfirmClickListener(AppUninstallListFragment appuninstalllistfragment,
			List list) {
		super();
		page = appuninstalllistfragment;
		items = list;
	}

    @Override
    public void onClick(View v) {
        new UninstallThread(page, items).start();
        page.confirmDialog.dismiss();
    }
}
