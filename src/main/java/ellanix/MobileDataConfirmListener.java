/*
 * Positive button of the mobile-data warning: it stores the inverse of the "do not remind" box as
 * the confirm setting, then starts the download callback.
 */
package ellanix;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

final class MobileDataConfirmListener implements View.OnClickListener {
    final Context context;
    final CheckBox checkBox;
    final DownloadCallback callback;

    MobileDataConfirmListener(Context context, CheckBox checkBox,
                              DownloadCallback callback) {
        this.context = context;
        this.checkBox = checkBox;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A checked box stores false, so isMobileDataAllowed stops the warning from showing again.
        NetworkConfirmHelper.setConfirmEnabled(context, !checkBox.isChecked());
        callback.onConfirmed();
    }
}
