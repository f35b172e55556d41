package ellanix;

import android.view.View;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarShowListener extends hnh {
    final StatusBarAccActivity activity;

    public StatusBarShowListener(StatusBarAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(hnf animation) {
        super.a(animation);
        StatusBarAccActivity.getAnimView(activity).setVisibility(View.VISIBLE);
    }
}
