/*
 * Handles taps on list rows by opening the download page for the tapped item and reporting the
 * click. Items in ui state 2 only show an uninstalling toast.
 */
package ellanix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ToolboxItemClickListener implements AdapterView.OnItemClickListener {

    private final ToolboxListFragmentBase fragment;

    ToolboxItemClickListener(ToolboxListFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToolboxItem item = fragment.adapter.getItemAt(position);
        // Returning here skips both the download page and the click report.
        if (item.uiState == 2) {
            ToastUtil.showToast(fragment.context, R.string.toolbox_uninstalling,
                    Toast.LENGTH_SHORT);
            return;
        }
        fragment.openDownloadPage(item.getConfig(), fragment.groupType);
        fragment.reportItemClick(position, item.getConfig());
    }
}
