/*
 * Supplies the rows of the uninstall confirmation dialog from the list of AppInfoItem entries
 * passed in, holding that list by reference. showConfirmDialog builds one adapter per dialog, and
 * each row shows the app's icon, its label and its formatted storage size. Rows are inflated once,
 * then reused through a ViewHolder2 kept in the view tag.
 */
package ellanix;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

import java.util.List;

class AppListAdapter3 extends BaseAdapter {
	final AppUninstallListFragment page;
	private List items;

	AppListAdapter3(AppUninstallListFragment appuninstalllistfragment,
			List list) {
		super();
		page = appuninstalllistfragment;
		items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View itemView, ViewGroup viewGroup) {
		ViewHolder2 holder;
		if (itemView == null) {
			itemView = LayoutInflater.from(page.getActivity())
					.inflate(R.layout.uninstall_confirm_item, null);
			holder = new ViewHolder2(page, itemView);
			itemView.setTag(holder);
		} else
			holder = (ViewHolder2) itemView.getTag();
		holder.icon
				.setImageDrawable(((AppInfoItem) items.get(i)).icon);
		holder.nameText
				.setText(((AppInfoItem) items.get(i)).label);
		holder.sizeText
				.setText(Formatter.formatFileSize(page.getActivity(),
						((AppInfoItem) items.get(i)).storageSize));
		return itemView;
	}
}
