package ellanix;

/** Progress and result callbacks of a RouterChecker run. */
public abstract class RouterCheckListener {

    public abstract void onCheckStart();

    /** isBlockedRouter: the router answers for hosts it should not (hijacked DNS). */
    public abstract void onResult(boolean isBlockedRouter);

    public abstract void onInfo(boolean isLocal, String bssid);

    public abstract void onProgress(int progress);

    /** progress in percent; safe false when the step found a risk. */
    public abstract void onProgressFlag(int progress, boolean safe);

    public abstract void onFinished();
}
