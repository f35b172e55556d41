/*
 * Runs when the waiting dialog from showProgressDialog is cancelled, either by the user or by
 * showProgressDialog(false). It removes the store download task built by buildDownloadInfo, and
 * shows a toast only while the downloading flag is still set.
 */
package ellanix;

import android.content.DialogInterface;
import android.widget.Toast;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final AppSearchDetailActivity detail;

    DialogCancelListener(AppSearchDetailActivity detail) {
        this.detail = detail;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        detail.downloadManager.removeTask(detail.buildDownloadInfo());
        if (detail.downloading) {
            ToastUtil.showText(
                    detail,
                    detail.getResources().getString(
                            R.string.nf_dialog_cancel_listener_0296), Toast.LENGTH_SHORT);
        }
    }
}
