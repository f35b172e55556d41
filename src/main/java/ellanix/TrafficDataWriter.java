/*
 * Imports per-app save-traffic records. Each TrafficInfo with a valid date becomes a per-app row
 * for its day and adds to that day's before and after totals. Days whose before count exceeds
 * their after count are then written as day items. saveTrafficInfos runs all of this in one
 * database transaction under the shared lock and then refreshes slot 0's lastRxTotal, so an
 * exception rolls back every write.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.bravidor.sdk.TrafficInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TrafficDataWriter {
	private static final String TAG = TrafficDataWriter.class.getSimpleName();

	public static void saveTrafficInfos(List infos) {
		Object lock = ContextHolder.getInstance().getLock();
		SQLiteDatabase db = ContextHolder.getInstance().getDatabase();
		TrafficWriter dao = ContextHolder.getInstance().getDaoOne();
		Context context = ContextHolder.getInstance().getContext();

		long date = TrafficRecordManager.getInstance().getLastDay();
		// Fetched before the lock is taken. getSlotData takes the shared lock itself and may
		// rebuild samplers.
		DetailedTrafficSampler sim0Stats = SimTrafficStore.getInstance().getSlotData(0);
		synchronized (lock) {
			db.beginTransaction();
			try {
				saveDayItems(infos);
				sim0Stats.lastRxTotal = dao.createStatsSampler(
						NetflowHelper.getGprsBalanceDay(context, 0), date, 0).lastRxTotal;
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	private static void saveDayItems(List infos) {

		TrafficWriter dao = ContextHolder.getInstance().getDaoOne();
		TrafficStorage storage = ContextHolder.getInstance().getDaoTwo();
		HashMap items = new HashMap();
		long date = TrafficRecordManager.getInstance().getLastDay();
		Context context = ContextHolder.getInstance().getContext();
		SparseArray uids = AppTrafficManager.getInstance().getUidItems();
		for (Iterator iter = infos.iterator(); iter.hasNext();) {

			TrafficInfo item = (TrafficInfo) iter.next();
			long savedDate = SizeFormatter3.parseDate(item.getDate(), -1L);
			// -1 is the fallback passed to parseDate for an unreadable date. Such entries are
			// logged and skipped.
			if (savedDate == -1) {
				Logger4.info(TAG,
						(new StringBuilder()).append("date is invalid:")
								.append(item.getDate()).toString());
			} else {
				String pkgName = item.getPackageName();

				int uid = TrafficRecordManager.getInstance().getUidForPackage(
						pkgName);
				DayTrafficItem totalSave = (DayTrafficItem) items
						.get(savedDate);
				if (null == totalSave) {
					totalSave = new DayTrafficItem();
				}
				AppTrafficItem itTotalSave = null;
				// For today, the uid's live item is reused, so its bytesBefore and bytesAfter are
				// overwritten in memory as well as saved. Other days use a throwaway item.
				if (savedDate == date) {
					totalSave.saveTrafficSwitch = VpnServiceManager2
							.getInstance(context).isDataIdMatched(date);

					itTotalSave = (AppTrafficItem) uids.get(uid);
				}
				if (itTotalSave == null) {
					itTotalSave = new AppTrafficItem();
					itTotalSave.uid = uid;
					itTotalSave.packageName = pkgName;
				}
				totalSave.date = savedDate;
				totalSave.saveTrafficBefore += item.getBytesBefore();
				totalSave.saveTrafficAfter += item.getBytesAfter();
				items.put(savedDate, totalSave);
				// Per-app counts are replaced while the day totals above are added. Example: two
				// entries for one app and day with 500 and 300 before give a day total of 800 but
				// an app row of 300.
				itTotalSave.bytesAfter = item.getBytesAfter();
				itTotalSave.bytesBefore = item.getBytesBefore();
				storage.saveItemForDay(itTotalSave, savedDate);
			}
		}

		for (Iterator iter = items.values().iterator(); iter.hasNext();) {
			DayTrafficItem item = (DayTrafficItem) iter.next();
			// Example: before 5000 and after 3000 is written with the switch forced on, while
			// equal counts write nothing.
			if (item.saveTrafficBefore - item.saveTrafficAfter > 0L) {
				item.saveTrafficSwitch = true;
				dao.writeDayItem(item);
			}
		}

	}

}
