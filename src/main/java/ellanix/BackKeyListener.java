package ellanix;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.List;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final AppUninstallListFragment page;
	final List items;

	BackKeyListener(AppUninstallListFragment fragment,
			List itemsToUninstall) {
		super();
		page = fragment;
		items = itemsToUninstall;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back acts like the decline button and consumes the event.
		// Other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			page.onDeleteFinished(items);
			dialog.dismiss();
			handled = true;
		}
		return handled;
	}
}
