package ellanix;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Loads the per-day traffic of both SIM slots (the second only when supported), merges them,
 * sorts the days newest first, sums the saved bytes (before minus after) and hands the result to
 * message 6.
 */
public class LoadingTask implements Runnable {
    final SaveFlowMainActivity activity;

    public LoadingTask(SaveFlowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MobileDataManagerClient client = MobileDataManagerClient.getInstance(activity);
        Map second = SaveFlowMainActivity.isSupported(activity) ? client.getFlowStats(1) : null;
        Map days = SaveFlowMainActivity.mergeFlowMaps(activity, client.getFlowStats(0), second);
        List<DayTrafficItem> groups = new ArrayList<DayTrafficItem>();
        if (days != null) {
            groups.addAll(days.values());
        }
        Collections.sort(groups, new Comparator<DayTrafficItem>() {
            @Override
            public int compare(DayTrafficItem a, DayTrafficItem b) {
                return a.date == b.date ? 0 : (a.date > b.date ? -1 : 1);
            }
        });
        List<List<DayTrafficItem>> children = new ArrayList<List<DayTrafficItem>>();
        long total = 0;
        for (DayTrafficItem item : groups) {
            children.add(Collections.singletonList(item));
            if (item.saveTrafficBefore > item.saveTrafficAfter) {
                total += item.saveTrafficBefore - item.saveTrafficAfter;
            }
        }
        SaveFlowMainActivity.setFlowData(activity, groups, children, total);
        SaveFlowMainActivity.getHandler(activity).obtainMessage(6).sendToTarget();
    }
}
