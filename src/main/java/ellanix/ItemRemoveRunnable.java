package ellanix;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ItemRemoveRunnable implements Runnable {
    final AppInfo2 item;
    final SuperAccMainActivity activity;

    public ItemRemoveRunnable(SuperAccMainActivity activity, AppInfo2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // Ends the item's background processes through the app store, with no callback.
        SuperAccMainActivity.getAppStore(activity).remove(item, null);
    }
}
