package ellanix;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarCountDownListener extends hnh {
    final StatusBarAccActivity activity;

    public StatusBarCountDownListener(StatusBarAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(hnf animation) {
        super.a(animation);
        StatusBarAccActivity.getAnimLatch(activity).countDown();
    }
}
