/*
 * Builds per-uid byte totals from TrafficStats, keyed by uid. It covers each app that
 * AppInfoManager lists and that holds the INTERNET permission.
 */
package ellanix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;

public class PackageTrafficReader implements UidTrafficSource{

    private Context context;

    @Override
    public SparseArray readUidTraffic() {

        // The context is fetched on the first call and kept.
        if(this.context == null){
            this.context = AppContextHolder.getContext();
        }

        final List appInfos = AppInfoManager.getInstance(context).getAppInfos();

        final PackageManager pkgManager = context.getPackageManager();
        final SparseArray uidMap = new SparseArray();
        final Iterator iterator = appInfos.iterator();

        while (iterator.hasNext()){

            final AppInfo appInfo = (AppInfo) iterator.next();

            // Apps sharing a uid are read once. A uid whose read was skipped stays absent, so the
            // next app with that uid is tried again.
            if (pkgManager.checkPermission("android.permission.INTERNET",
                    appInfo.getPackageName()) == PackageManager.PERMISSION_GRANTED &&
                    (TrafficRecord2)uidMap.get(appInfo.getUid()) == null) {

                final TrafficRecord2 record = new TrafficRecord2();
                long uidTxBytes = TrafficStats.getUidTxBytes(appInfo.getUid());
                long uidRxBytes = TrafficStats.getUidRxBytes(appInfo.getUid());

                // Uids with no bytes either way, including the negative value TrafficStats gives
                // when unsupported, are left out; kept records keep status -1.
                if (uidTxBytes <= 0L && uidRxBytes <= 0L){

                }else{
                    record.uid = appInfo.getUid();
                    record.txBytes = uidTxBytes;
                    record.rxBytes = uidRxBytes;
                    uidMap.put(record.uid, record);
                }
            }
        }

        return uidMap;
    }

}
