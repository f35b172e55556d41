package ellanix;

import com.daldato.optimizer.module.paysecurity.PaySecurityRunEnvActivity;

import java.util.Comparator;

/** Orders AppInfo items by label with the screen's collator. */
public class RunEnvAppComparator implements Comparator {

    final PaySecurityRunEnvActivity activity;

    public RunEnvAppComparator(PaySecurityRunEnvActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object a, Object b) {
        return PaySecurityRunEnvActivity.getCollator(activity).compare(((AppInfo) a).getLabel(), ((AppInfo) b).getLabel());
    }
}
