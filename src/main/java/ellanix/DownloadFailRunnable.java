package ellanix;

class DownloadFailRunnable implements Runnable {

    final DownloadListener2 owner;

    final boolean success;

    DownloadFailRunnable(DownloadListener2 downloadlistener2, boolean flag) {
        super();
        owner = downloadlistener2;
        success = flag;
    }

    @Override
    public void run() {
        owner.detail.showProgressDialog(false);
        if (!success) {
            ToastUtil.showText(
                    owner.detail,
                    owner.detail.getResources().getString(
                            2131690134), 0);
        }
    }
}
