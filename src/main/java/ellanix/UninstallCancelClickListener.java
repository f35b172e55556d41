/*
 * Decline button of the guide dialog built by showDeleteDialog: onDeleteFinished counts the
 * decline, saves the time and still uninstalls the same apps, and then the dialog closes.
 */
package ellanix;

import android.view.View;

import java.util.List;

class UninstallCancelClickListener implements View.OnClickListener {
	final AppUninstallListFragment page;
	final List items;
	final AlertDialogBuilder dialog;

	UninstallCancelClickListener(AppUninstallListFragment appuninstalllistfragment,
			List list, AlertDialogBuilder alertdialogbuilder) {
		super();
		this.page = appuninstalllistfragment;
		items = list;
		dialog = alertdialogbuilder;
	}

    @Override
    public void onClick(View v) {
        page.onDeleteFinished(items);
        dialog.dismiss();
    }
}
