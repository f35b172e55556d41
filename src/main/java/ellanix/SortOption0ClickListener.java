/*
 * Click handler for the first sort entry: sets sortType to 0, saves it under the subclass's
 * preference key, lets the subclass reorder, updates the label, closes the popup and reports the
 * choice.
 */
package ellanix;

import android.view.View;

class SortOption0ClickListener implements View.OnClickListener {
	final AppUninstallListFragment page;
	final AnchoredPopup popupMenu;

	SortOption0ClickListener(AppUninstallListFragment appuninstalllistfragment,
			AnchoredPopup menu) {
		super();
		page = appuninstalllistfragment;
		popupMenu = menu;
	}

	@Override
	public void onClick(View view) {
		page.sortType = 0;
		PrefsUtil.putInt(page.activity, page.getSortPrefKey(),
				page.sortType);
		page.onSortTypeChanged(0);
		page.sortText.setText(page.sortNames[page.sortType]);
		popupMenu.dismiss();
		page.reportSortStat(page.sortType);
	}
}
