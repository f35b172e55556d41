/*
 * Uploads a finished scan's results through the task's engine on a background thread, with the
 * scan-running flag set for the duration of the upload.
 */
package ellanix;

class ScanEndUploadTask implements Runnable {

	final LocalScanTask scanTask;

	ScanEndUploadTask(LocalScanTask scanTask) {
		this.scanTask = scanTask;
	}

	@Override
	public void run() {
		// The class lock lets only one such upload run at a time across all scan tasks.
		synchronized (LocalScanTask.class) {

			try {
				ScanStateChecker.setScanRunning(scanTask.context, true);
				Logger4.info(
						"AntivirusManager",
						" localscan end or cancel, trigger uploadAllResultForReplay , BackgroundScanState : "
								+ ScanStateChecker
										.isBackgroundScanActive(scanTask.context));
				scanTask.localEngine.uploadAllResultForReplay(scanTask.scanResults);
				Logger4.info("AntivirusManager",
						" localscan end or cancel, uploadAllResultForReplay success");
			} catch (Throwable t) {
				Logger4.info("AntivirusManager",
						" localscan end or cancel, uploadAllResultForReplay failed : " + t);
			} finally {
				// Clears the flag even when the upload throws.
				ScanStateChecker.setScanRunning(scanTask.context, false);
			}
		}
	}

}
