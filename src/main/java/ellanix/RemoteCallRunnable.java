package ellanix;

/**
 * The boost itself, off the UI thread: flushes file buffers as root and hands the outcome to the
 * screen's callback.
 */
class RemoteCallRunnable implements Runnable {
    final SuperModeActivity activity;

    RemoteCallRunnable(SuperModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.callback.onResult(RootUtils.runCommand(0, "sync") == 0);
    }
}
