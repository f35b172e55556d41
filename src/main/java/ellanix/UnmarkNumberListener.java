/*
 * Confirm handler for a whitelisted number: it moves the number to the blacklist with an empty
 * name and shows the blacklist-added toast.
 */
package ellanix;

import android.view.View;
import android.widget.Toast;

class UnmarkNumberListener implements View.OnClickListener {

    final StrangerLogsFragment fragment;
    final String number;

    UnmarkNumberListener(StrangerLogsFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    public void onClick(View v) {
        fragment.blockManager.moveToBlacklist(number, "");
        AppContextHolder.showToast(R.string.blacklist_added_toast, Toast.LENGTH_SHORT);
    }
}
