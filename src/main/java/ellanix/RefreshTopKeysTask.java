/*
 * Runs QuickHelperUtils.refreshTopKeys with the fragment's context and ignores its boolean result.
 */
package ellanix;

/**
 * 刷新关键字
 */
class RefreshTopKeysTask implements Runnable {

	final QuickHelperFragment fragment;

	RefreshTopKeysTask(QuickHelperFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void run() {
		QuickHelperUtils.refreshTopKeys(fragment.context);
	}
}
