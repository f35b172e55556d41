/*
 * Accept button of the guide dialog built by showDeleteDialog. It starts the accessibility guide
 * when its conditions hold, passes a non-empty list on to uninstallItems, closes the dialog and
 * reports acceptance, leaving the decline count and time unchanged.
 */
package ellanix;

import android.view.View;

import java.util.List;

class UninstallConfirmClickListener implements View.OnClickListener {
	final AppUninstallListFragment page;
	final List items;
	final AlertDialogBuilder dialog;

	UninstallConfirmClickListener(AppUninstallListFragment appuninstalllistfragment,
			List list, AlertDialogBuilder alertdialogbuilder) {
		super();
		this.page = appuninstalllistfragment;
		items = list;
		dialog = alertdialogbuilder;
	}

    @Override
    public void onClick(View v) {
        page.showAccessibilityGuide(page.activity);
        if (items != null && items.size() > 0) {
            page.uninstallItems(items);
        }
        dialog.dismiss();
        StatsReporter.getInstance(page.activity).report("un", "am_acc_del_dg_ok", 1);
    }
}
