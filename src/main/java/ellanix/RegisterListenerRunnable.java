/*
 * Registers the activity as a listener on its app store, wrapped as a Runnable so the caller
 * decides where and when it runs.
 */
package ellanix;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class RegisterListenerRunnable implements Runnable {
    final SuperAccMainActivity activity;

    public RegisterListenerRunnable(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SuperAccMainActivity.getAppStore(activity).addListener(activity);
    }
}
