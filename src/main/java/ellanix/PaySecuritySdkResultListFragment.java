package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.paysecurity.SDKResultDetailActivity;

import java.util.List;

/** The apps the last SDK scan flagged (PaySecurityAlarmManager); a tap opens the app's detail. */
public class PaySecuritySdkResultListFragment extends PaySecurityProblemListFragment {
    @Override
    protected List loadItems(Context context) {
        return PaySecurityAlarmManager.getInstance(context).getSdkScanResults();
    }

    @Override
    protected String packageOf(Object item) {
        return ((SdkThreatInfo) item).packageName;
    }

    @Override
    protected void openItem(Object item) {
        Intent intent = new Intent(getActivity(), SDKResultDetailActivity.class);
        intent.putExtra("sdk.threat.info", (SdkThreatInfo) item);
        startActivity(intent);
    }
}
