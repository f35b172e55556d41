package ellanix;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarHideListener extends hnh {
    final StatusBarAccActivity activity;

    public StatusBarHideListener(StatusBarAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(hnf animation) {
        activity.updateLayout(0, 0, 0, 0);
    }
}
