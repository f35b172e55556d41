/*
 * Completion callback that closes the given BgAccInterfaceActivity by calling its finish() when
 * onComplete is invoked.
 */
package ellanix;

import com.daldato.optimizer.module.accelerate.util.BgAccInterfaceActivity;

public class BgAccFinisher implements CompletionCallback {
    final BgAccInterfaceActivity activity;

    public BgAccFinisher(BgAccInterfaceActivity bgAccInterfaceActivity) {
        this.activity = bgAccInterfaceActivity;
    }

    @Override
    public void onComplete() {
        this.activity.finish();
    }
}
