/*
 * Cancel handler of the disable-confirmation dialog. It stores the repeat-call setting as on again
 * and redraws the list, whose switch reads that setting.
 */
package ellanix;

import android.content.DialogInterface;

class RevertCancelListener implements DialogInterface.OnCancelListener {

    final AntispamSettingsFragment fragment;
    
    RevertCancelListener(AntispamSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DeviceUtil.setRepeatCallEnabled(fragment.appContext, true);
        fragment.adapter.notifyDataSetChanged();
    }

}
