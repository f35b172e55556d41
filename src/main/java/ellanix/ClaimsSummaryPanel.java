package ellanix;

import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.paysecurity.PaySecurityClaimsMainActivity;

import java.util.List;

/**
 * The claims screen's lower panel: how many risky payment pages were blocked, for the packages
 * that have claims (packageList).
 */
public class ClaimsSummaryPanel {
    final View rootView;
    final TextView countText;
    public List<String> packageList;

    public ClaimsSummaryPanel(PaySecurityClaimsMainActivity activity) {
        rootView = activity.findViewById(R.id.claims_summary_panel);
        countText = (TextView) activity.findViewById(R.id.claims_summary_count);
    }

    public static View getRootView(ClaimsSummaryPanel panel) {
        return panel.rootView;
    }

    public void setAmount(long count) {
        countText.setText(countText.getContext().getString(R.string.claims_blocked_count, count));
    }

    public void setCount(long count) {
        setAmount(count);
    }

    public void setPanelVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
