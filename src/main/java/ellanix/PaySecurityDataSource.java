package ellanix;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The risky apps of the pay-security scan: key 1 installed apps the antivirus found malicious or
 * high-risk (result types 64 and 32, not ignored), key 2 payment apps whose signature changed since
 * first seen (SignatureChecker type 2). A key is present only when its list is not empty.
 */
public class PaySecurityDataSource {

    private static final int MALWARE_MASK = 96;

    private static PaySecurityDataSource instance;

    private final Context context;
    private final List<BaseListener> listeners = new CopyOnWriteArrayList<BaseListener>();
    private Map<Integer, List<RiskApp>> riskApps;

    /** Kept as a field: the antivirus client holds its listeners weakly. */
    private final ResultListener resultListener = new ResultListener() {
        @Override
        public void onResultChanged(List results) throws RemoteException {
            for (BaseListener l : listeners) {
                l.onChanged();
            }
        }

        @Override
        public int getType() {
            return MALWARE_MASK;
        }
    };

    private PaySecurityDataSource(Context context) {
        this.context = context.getApplicationContext();
        AntivirusManagerClient.getInstance(this.context).addListener(resultListener);
    }

    public static synchronized PaySecurityDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new PaySecurityDataSource(context);
        }
        return instance;
    }

    public void addListener(BaseListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BaseListener listener) {
        listeners.remove(listener);
    }

    /** refresh: compute again; otherwise the last result (computed on first use). */
    public synchronized Map<Integer, List<RiskApp>> getRiskApps(boolean refresh) {
        if (refresh || riskApps == null) {
            Map<Integer, List<RiskApp>> map = new HashMap<Integer, List<RiskApp>>();
            List<RiskApp> malware = new ArrayList<RiskApp>();
            List results = AntivirusManagerClient.getInstance(context).getResults(0, Integer.MAX_VALUE);
            for (Object o : results) {
                PackageEntry entry = (PackageEntry) o;
                if (entry.isPackage && (entry.type & MALWARE_MASK) != 0 && !entry.isLocked()) {
                    malware.add(new RiskApp(entry.packageName, 1));
                }
            }
            if (!malware.isEmpty()) {
                map.put(1, malware);
            }
            List<RiskApp> fakes = scan(false);
            if (!fakes.isEmpty()) {
                map.put(2, fakes);
            }
            riskApps = map;
            PaySecuritySettings.setRiskCount(context, malware.size() + fakes.size());
        }
        return riskApps;
    }

    /**
     * The installed payment apps whose signature changed (kind 2). notify: tell the listeners
     * (onFinished) when done.
     */
    public List<RiskApp> scan(boolean notify) {
        List<RiskApp> fakes = new ArrayList<RiskApp>();
        PayAppList payApps = PayAppList.getInstance(context);
        for (Object o : AppInfoManager.getInstance(context).getInstalledApps(true)) {
            String pkg = ((AppInfo) o).getPackageName();
            if (payApps.isPayApp(pkg) && SignatureChecker.getInstance(context).getSignType(pkg) == 2) {
                fakes.add(new UnofficialApp(pkg));
            }
        }
        if (notify) {
            for (BaseListener l : listeners) {
                l.onFinished();
            }
        }
        return fakes;
    }

    /** The risky apps of the last result as package entries, malware first. */
    public List<PackageEntry> getPackages() {
        List<PackageEntry> list = new ArrayList<PackageEntry>();
        Map<Integer, List<RiskApp>> map = getRiskApps(false);
        for (int kind = 1; kind <= 2; kind++) {
            List<RiskApp> apps = map.get(kind);
            if (apps == null) {
                continue;
            }
            for (RiskApp app : apps) {
                PackageEntry entry = new PackageEntry();
                entry.isPackage = true;
                entry.packageName = app.packageName;
                list.add(entry);
            }
        }
        return list;
    }
}
