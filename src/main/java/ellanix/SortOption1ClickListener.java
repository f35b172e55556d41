/*
 * Click handler for the second sort entry: stores index 1 on the page and in preferences, then
 * asks the subclass to reorder, sets the label, closes the popup and reports.
 */
package ellanix;

import android.view.View;

class SortOption1ClickListener implements View.OnClickListener {
	final AppUninstallListFragment page;
	final AnchoredPopup popupMenu;

	SortOption1ClickListener(AppUninstallListFragment appuninstalllistfragment,
			AnchoredPopup menu) {
		super();
		page = appuninstalllistfragment;
		popupMenu = menu;
	}

	@Override
	public void onClick(View view) {
		page.sortType = 1;
		PrefsUtil.putInt(page.activity, page.getSortPrefKey(),
				page.sortType);
		page.onSortTypeChanged(1);
		page.sortText.setText(page.sortNames[page.sortType]);
		popupMenu.dismiss();
		page.reportSortStat(page.sortType);
	}
}
