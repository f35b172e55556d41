/*
 * Caches the icon, name and size views of one uninstall_confirm_item row, so that AppListAdapter3
 * can refill a reused row without looking them up again.
 */
package ellanix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

class ViewHolder2 {
	final AppUninstallListFragment page;

	ImageView icon;
	TextView nameText;
	TextView sizeText;

	ViewHolder2(AppUninstallListFragment appuninstalllistfragment,
			View view) {
		super();
		page = appuninstalllistfragment;
		icon = (ImageView) view.findViewById(R.id.app_icon);
		nameText = (TextView) view.findViewById(R.id.app_name);
		sizeText = (TextView) view.findViewById(R.id.app_size);
	}
}
