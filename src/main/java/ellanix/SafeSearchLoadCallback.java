/*
 * Download listener for SafeSearchLoadTask. Each of its four callbacks copies the reported state
 * into the parent's request, so that shared object carries the latest state. Sizes, names, reasons
 * and success flags are ignored.
 */
package ellanix;

class SafeSearchLoadCallback implements DownloadListener {
    final SafeSearchLoadTask parent;

    SafeSearchLoadCallback(SafeSearchLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onUpdate(String fileName, long fileSize, long downloadSize, int state) {
        parent.request.state = state;
    }

    @Override
    public void onFinished(String fileName, boolean success, int state, String reason, int mimeType) {
        parent.request.state = state;
    }

    @Override
    public void onProgress(long allFileSize, long downloadSize, int state) {
        parent.request.state = state;
    }

    @Override
    public void onStateChanged(int state) {
        parent.request.state = state;
    }

}
