/*
 * Receives a kill run's progress: per-package start, kill and skip events, done and total counts,
 * and completion.
 */
package ellanix;

public interface KillListener {
    void onAppStart(String packageName);

    void onFinish(boolean finished);

    void onKilled(String packageName);

    void onProgress(long done, long total);

    void onSkipped(String packageName);
}
