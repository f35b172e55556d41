package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The risk findings of the last virus scan: the low-risk entries (type 16) of the scan results.
 */
public class ThreatRecordManager {
    private static final int TYPE_LOW_RISK = 16;
    private static ThreatRecordManager instance;
    private final Context context;

    private ThreatRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ThreatRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThreatRecordManager(context);
        }
        return instance;
    }

    /** The risk entries; ignored ones only when includeIgnored is true. */
    public List getRiskRecords(boolean includeIgnored) {
        List risks = new ArrayList();
        List results = AntivirusManagerClient.getInstance(context).getResults(0, Integer.MAX_VALUE);
        if (results != null) {
            for (Object o : results) {
                PackageEntry entry = (PackageEntry) o;
                if (entry.type == TYPE_LOW_RISK && (includeIgnored || !entry.isLocked())) {
                    risks.add(entry);
                }
            }
        }
        return risks;
    }
}
