package ellanix;

/**
 * Events and state of a scan run.
 */
public abstract class ScanCallback {
    public abstract void setState(int state);

    public abstract int getState();

    public abstract void onStart();

    public abstract void onProgress(int progress);

    public abstract void onFileCount(int count);

    public abstract void onFinish();

    public abstract void onError(int errorCode);

    public abstract void onThreatCount(int threatCount);

    public abstract void onFileProgress(String file, float progress);

    public abstract void onStateChanged(int state);

    public abstract void onCancel();

    public abstract void onPause();
}
