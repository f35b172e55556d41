/*
 * Every ten minutes, when the malice alarm tool and the netflow monitor are both on, checks each
 * app reported by NetFlowDataCache against the megabyte threshold. It alerts at most once per
 * package until the monitor's stats are reset. An alert sends message 4 with the package and its
 * usage to the main handler for a toast, and records the traffic in BillGuardDatabase.
 */
package ellanix;

import android.os.Bundle;
import android.os.Message;

import java.util.Map;
import java.util.Set;

class NetflowSampler implements Runnable {
	final NetflowMonitor owner;

	NetflowSampler(final NetflowMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Rescheduling comes first, so the next run, 600,000 ms later, is queued even if this run
		// returns early or throws.
		owner.scheduler.schedule(owner.samplingTask, 10 * 60 * 1000);
		if (BillGuardPrefs.isMaliceAlarmTool(owner.context)
				&& NetflowHelper.isNetflowMonitorOn(owner.context)) {
			final long threshold = (BillGuardPrefs
					.getMaliceAlarmToolThreshold(owner.context) * 1024 * 1024 * 1L);
			if (threshold > 0) {
				for (Map.Entry e : (Set<Map.Entry>) NetFlowDataCache.getAppUsage(
						threshold, false).entrySet()) {
					final String pack = (String) e.getKey();
					// A package seen for the first time is marked alerted if getTrafficSize for
					// type 1 returns more than 0.
					if (owner.alertedPackages.get(pack) == null) {
						owner.alertedPackages.put(pack, (owner.database
								.getTrafficSize(pack, 1) > 0));
					}
					if (!((Boolean) owner.alertedPackages.get(pack))) {
						// Packages in the monitor list do not trigger an alert here.
						if (!BillGuardDatabase.getInstance(owner.context)
								.isMonitored(pack)) {
							final long flow = ((Long) e.getValue()).longValue();
							// Usage is compared with the threshold again here, so only entries at
							// or above it alert.
							if (flow >= threshold) {
								Bundle bundle = new Bundle();
								bundle.putString("extra.netflow.pkgname", pack);
								bundle.putLong("extra.netflow.useflow", flow);
								Message msg = owner.handler.obtainMessage();
								msg.what = 4;
								msg.setData(bundle);
								owner.handler.sendMessage(msg);
								// Marking TRUE stops later runs from alerting the same package
								// until resetStats clears the map.
								owner.alertedPackages.put(pack, Boolean.TRUE);
								owner.database.recordTraffic(pack,
										System.currentTimeMillis(), flow, 1);
							}
						}
					}
				}
			}
		}
	}
}
