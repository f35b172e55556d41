package ellanix;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.List;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final AppUninstallListFragment page;
	final List items;

	BackKeyListener(AppUninstallListFragment appuninstalllistfragment,
			List list) {
		super();
		page = appuninstalllistfragment;
		items = list;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int i, KeyEvent keyevent) {
		boolean flag = false;
		// Key code 4 is KEYCODE_BACK. Back acts like the decline button and consumes the event.
		// Other keys pass through.
		if (i == 4) {
			page.onDeleteFinished(items);
			dialog.dismiss();
			flag = true;
		}
		return flag;
	}
}
