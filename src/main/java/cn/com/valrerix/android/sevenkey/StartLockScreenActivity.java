/*
 * Locks the screen at once when the AntiUninstallAdmin device admin is active, then closes.
 * Otherwise it shows a dialog asking the user to activate that admin. Confirm, cancel and
 * dismissal are handled by listener classes that receive this activity and the builder.
 */
package cn.com.valrerix.android.sevenkey;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdmin;

import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.LockAdminCancelListener;
import ellanix.LockAdminConfirmListener;
import ellanix.LockAdminDismissListener;

public class StartLockScreenActivity extends BaseActivity {
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		ensureAdminAndLock(StartLockScreenActivity.this);
	}

	private void ensureAdminAndLock(Context context) {
		ComponentName adminComponent = new ComponentName(context,
				AntiUninstallAdmin.class);

		// lockNow works only for an active admin, so activity is checked first.
		DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService("device_policy");
		if (policyManager.isAdminActive(adminComponent)) {
			policyManager.lockNow();
			// Finishing right after locking leaves no blank activity behind.
			finish();
		} else {
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.nf_flow_buy_click_listener_04b4);
			builder.setMessage(R.string.lock_admin_message);
			builder.setPositiveButton(R.string.lock_admin_activate,
					new LockAdminConfirmListener(this, adminComponent, context,
							builder));
			builder.setNegativeButton(R.string.lock_admin_cancel,
					new LockAdminCancelListener(this, builder));

			builder.show();
			builder.setOnCancelListener(new LockAdminDismissListener(this));
		}
	}
}
