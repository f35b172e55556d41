/*
 * Positive-button handler of the disable-confirmation dialog. It stores the repeat-call setting as
 * off through the fragment's application context.
 */
package ellanix;

import android.view.View;

class DisableClickListener implements android.view.View.OnClickListener {

    final AntispamSettingsFragment fragment;
    
    DisableClickListener(AntispamSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceUtil.setRepeatCallEnabled(fragment.appContext, false);
    }

}
