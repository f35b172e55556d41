package com.daldato.optimizer.module.diagnostic.items;

import android.os.Bundle;

import com.daldato.optimizer.R;

import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.WarningDismissListener;

/**
 * Shows a one-button dialog. OK has no listener, so it only dismisses, and the dismiss listener is
 * given this activity.
 */
public class AntiUninstallAdminWarningActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialogBuilder dlgBuilder = new AlertDialogBuilder(this);
        dlgBuilder.setTitle(R.string.antiuninstall_admin_warning_title);
        dlgBuilder.setMessage(R.string.antiuninstall_admin_warning_message);

        dlgBuilder.setPositiveButton(R.string.strOk, null);

        dlgBuilder.setOnDismissListener(new WarningDismissListener(this));
        dlgBuilder.show();
    }
}
