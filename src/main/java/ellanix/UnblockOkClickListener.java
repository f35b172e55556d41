/*
 * Positive button of the blacklisted prompt opened by the trust action: moves the number to the
 * whitelist and shows the trusted toast, and leaves the message in the list.
 */
package ellanix;

import android.content.Context;
import android.view.View;

class UnblockOkClickListener implements View.OnClickListener {
    final SpamSmsListFragment owner;
    final String number;
    final Context appContext;

    UnblockOkClickListener(SpamSmsListFragment owner, String number, Context context) {
        this.owner = owner;
        this.number = number;
        this.appContext = context;
    }

    @Override
    public void onClick(View view) {
        owner.blacklist.moveToWhitelist(number, "");
        SpamSmsListFragment.invokeShowToast(owner, appContext);
    }
}
