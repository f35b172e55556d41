/*
 * Per-app callback for FloatWindowPositionThread's memory query; it ignores every entry.
 */
package ellanix;

class PositionCallback implements AppEntryCallback {
    final FloatWindowPositionThread thread;

    PositionCallback(FloatWindowPositionThread floatWindowPositionThread) {
        this.thread = floatWindowPositionThread;
    }

    @Override
    public void onAppEntry(AppInfo2 appInfo) {
    }
}
