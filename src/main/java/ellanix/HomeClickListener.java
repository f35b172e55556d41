package ellanix;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMainActivity;

/**
 * Click listener of the data-usage home's entry tiles: hands each click to the screen's onClick.
 */
public class HomeClickListener implements View.OnClickListener {

    private final NetFlowMainActivity activity;

    public HomeClickListener(NetFlowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
