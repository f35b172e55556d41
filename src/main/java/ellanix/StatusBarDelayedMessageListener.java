package ellanix;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarDelayedMessageListener extends hnh {
    final StatusBarAccActivity activity;

    public StatusBarDelayedMessageListener(StatusBarAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(hnf animation) {
        super.a(animation);
        StatusBarAccActivity.getHandler(activity).sendEmptyMessageDelayed(2, 700);
    }
}
