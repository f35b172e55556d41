package ellanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.optimizer.module.antivirus.activity.AVRiskDetailActivity;
import com.daldato.optimizer.module.paysecurity.FakeDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-security problem list: every risky app of the last scan (malware first, then unofficial
 * payment apps), by name; a tap opens the app's risk or fake detail. The other tabs narrow the
 * items (loadItems) and what a tap opens (openItem).
 */
public class PaySecurityProblemListFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected List items = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        items = loadItems(getActivity());
        List<String> labels = new ArrayList<String>();
        for (Object item : items) {
            AppInfo app = AppInfoManager.getInstance(getActivity()).getAppInfo(packageOf(item));
            labels.add(app != null ? String.valueOf(app.getLabel()) : packageOf(item));
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(this);
        return listView;
    }

    /** Risky apps of the given kinds (1 malware, 2 unofficial payment app). */
    protected static List riskApps(Context context, int... kinds) {
        List list = new ArrayList();
        java.util.Map<Integer, List<RiskApp>> map = PaySecurityDataSource.getInstance(context).getRiskApps(false);
        for (int kind : kinds) {
            if (map.get(kind) != null) {
                list.addAll(map.get(kind));
            }
        }
        return list;
    }

    protected List loadItems(Context context) {
        return riskApps(context, 1, 2);
    }

    protected String packageOf(Object item) {
        return ((RiskApp) item).packageName;
    }

    protected void openItem(Object item) {
        RiskApp app = (RiskApp) item;
        Intent intent;
        if (app.kind == 2) {
            intent = new Intent(getActivity(), FakeDetailActivity.class);
            intent.putExtra("extra.pkg", app.packageName);
        } else {
            intent = new Intent(getActivity(), AVRiskDetailActivity.class);
            intent.putExtra("av_launch_type", 128);
            intent.putExtra("package_name", app.packageName);
        }
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItem(items.get(position));
    }
}
