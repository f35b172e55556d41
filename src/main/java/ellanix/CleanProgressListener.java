package ellanix;

/**
 * Hears a clean: the progress (0-100), the path cleaned, the bytes freed by it and its clean type
 * (FileCleaner.TYPE_*).
 */
public interface CleanProgressListener {
    void onCleanProgress(int progress, String cleanPath, long cleanedSize, int cleanType);
}
