/*
 * Click on the accessibility tip: reports the click, hides the tip, and starts the guide if the
 * page's quick-uninstall and accessibility conditions still hold.
 */
package ellanix;

import android.view.View;

class TipClickListener implements View.OnClickListener {
	final AppUninstallListFragment page;

	TipClickListener(AppUninstallListFragment appuninstalllistfragment) {
		super();
		page = appuninstalllistfragment;
	}

    @Override
    public void onClick(View v) {
        StatsReporter.getInstance(page.activity).report("un", "am_acc_del_tip_clk", 1);
        page.tipsView.setVisibility(View.GONE);
        page.showAccessibilityGuide(page.activity);
    }
}
