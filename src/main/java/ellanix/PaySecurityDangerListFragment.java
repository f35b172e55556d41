package ellanix;

import android.content.Context;

import java.util.List;

/** The malware tab of the pay-security problems. */
public class PaySecurityDangerListFragment extends PaySecurityProblemListFragment {
    @Override
    protected List loadItems(Context context) {
        return riskApps(context, 1);
    }
}
