package ellanix;

/**
 * Progress of an AccelerateEngine run.
 */
public interface AccelerateListener {
    /** mode is AccelerateEngine.MODE_ACCESSIBILITY or MODE_KILL. */
    void onAccelerateStart(String mode);

    void onAppAccelerating(String packageName);

    void onAccelerateProgress(long curAmount, long totalAmount);

    /** cancelled is true when not every app could be stopped. */
    void onAccelerateFinished(boolean cancelled);

    void onAppAccelerated(String packageName);
}
