package com.daldato.optimizer.module.preventuninstall;

import android.app.Activity;

import ellanix.PreventUninstallManager;

/**
 * Opened by PreventUninstallManager; when it closes it releases the thread waiting on the
 * manager's latch.
 */
public class UninstallActivity extends Activity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreventUninstallManager.getInstance(this).setFinished(true);
    }
}
