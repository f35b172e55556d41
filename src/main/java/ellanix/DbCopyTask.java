/*
 * Background task that calls AntiCostUtils.copyFile for billguard_anticost.db and then checks the
 * billguard_anticost version flag. If the flag is below 10 and a file of that name exists in the
 * app's files directory, it imports that file's monitor list through
 * BillGuardDatabase.restoreFrom. Any exception ends the task silently.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import java.io.File;

class DbCopyTask implements Runnable {
	final BillGuardInitializer owner;

	DbCopyTask(final BillGuardInitializer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			AntiCostUtils.copyFile(owner.context, "billguard_anticost.db",
					"billguard_anticost.db");
			// Waits 5 seconds once if the files directory is not yet available; if it is still
			// null, the next line throws and the catch ends the task.
			if (null == owner.context.getFilesDir()) {
				Thread.sleep(5 * 1000);
			}
			String oldDbUrl = owner.context.getFilesDir().getAbsolutePath()
					+ File.separator + "billguard_anticost.db";
			// The flag defaults to 3 and is set to 10 only after a successful restore, so a failed
			// or skipped import is tried again on the next run.
			if (PrefsHelper.getInt(owner.context, "billguard_anticost", 3) < 10) {
				final File dest = new File(oldDbUrl);
				if (dest.exists()) {
					// Need to migrate data
					if (BillGuardDatabase.getInstance(owner.context)
							.restoreFrom(dest.getPath())) {
						PrefsHelper.putInt(owner.context, "billguard_anticost", 10);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
