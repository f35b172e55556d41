/*
 * Base adapter for scan callbacks. It keeps the current scan state, which starts at 1, and gives
 * empty bodies for every event hook, so a subclass overrides only the hooks it needs.
 */
package ellanix;

public abstract class AbstractScanCallback extends ScanCallback {
    private int state = 1;

    @Override
    public void setState(int newState) {
        if (state != newState) {
            onStateChanged(newState);
            this.state = newState;
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFileCount(int count) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onThreatCount(int threat_count) {

    }

    @Override
    public void onFileProgress(String file, float threatCount) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPause() {

    }
}
