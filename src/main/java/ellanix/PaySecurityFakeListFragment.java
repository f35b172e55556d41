package ellanix;

import android.content.Context;

import java.util.List;

/** The unofficial payment apps tab of the pay-security problems. */
public class PaySecurityFakeListFragment extends PaySecurityProblemListFragment {
    @Override
    protected List loadItems(Context context) {
        return riskApps(context, 2);
    }
}
