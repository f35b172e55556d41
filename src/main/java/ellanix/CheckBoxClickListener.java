/*
 * Toggles one app's package in the fragment's selectedPkgs when its row is tapped, then syncs the
 * row checkbox and the select-all state.
 */
package ellanix;

import android.view.View;
import android.widget.CheckBox;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

class CheckBoxClickListener implements View.OnClickListener {

    final AppListAdapter2 adapter;
    final AppInfoItem item;
    final CheckBox checkBox;

    CheckBoxClickListener(AppListAdapter2 adapter, AppInfoItem item, CheckBox checkBox) {
        this.adapter = adapter;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.selectedPkgs.contains(item.pkgName)) {
            adapter.fragment.selectedPkgs.remove(item.pkgName);
        } else {
            adapter.fragment.selectedPkgs.add(item.pkgName);
        }
        // The checkbox is set from the set after the change rather than flipped, so it cannot
        // drift out of step with selectedPkgs.
        checkBox.setChecked(adapter.fragment.selectedPkgs.contains(item.pkgName));
        // Keeps the select-all control consistent with the changed selection.
        adapter.fragment.refreshSelectAllState();
    }

}
