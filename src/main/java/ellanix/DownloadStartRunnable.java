/*
 * Shows the waiting dialog on the UI thread once DownloadListener2 reports that the store download
 * started.
 */
package ellanix;

class DownloadStartRunnable implements Runnable {

    final DownloadListener2 owner;

    DownloadStartRunnable(DownloadListener2 downloadlistener2) {
        owner = downloadlistener2;
    }

    @Override
    public void run() {
        owner.detail.showProgressDialog(true);
    }
}
