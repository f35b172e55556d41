/*
 * Click listener that swallows group clicks on the floating window's list.
 */
package ellanix;

import android.view.View;
import android.widget.ExpandableListView;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowFloatMainActivity;

public class NetFlowGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final NetFLowFloatMainActivity activity;

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        // Returning true marks the click as handled, so the list does not expand or collapse its
        // group on tap.
        return true;
    }

    public NetFlowGroupClickListener(NetFLowFloatMainActivity naactivity) {
        super();
        activity = naactivity;
    }
}
