/*
 * Applies a carrier reply to the stored usage figures. sendCorrect drops the SMS receiver and
 * queues a NetCorrectRunnable, which calls canCorrect to check the parsed CarrierPlanInfo and
 * runCorrect to store it. runCorrect first normalizes the plan through refreshCorrectState. It
 * then writes total, used, left and beyond bytes to AcPrefs and returns 102 or 104.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

public class NetCorrectHelper2 {
	public static void sendCorrect(final Context context,
			final String message, final ArrayList extras,
			final int smsType, final int correctType,
			final CorrectStateCallback callback,
			final int cardId) {
		// Unregistering first clears the multipart state and stops further replies from feeding
		// this run.
		CorrectSmsReceiver.unregister();
		TaskExecutor
				.getInstance()
				.executeBkg(
						new NetCorrectRunnable(context, cardId,
								message, correctType, extras,
								smsType, callback));
	}

	static boolean canCorrect(CarrierPlanInfo planInfo) {
		// True only when the info has some traffic and also has traffic detail.
		return planInfo.hasAnyTraffic() ? planInfo.hasTrafficDetail() : false;
	}

	static int runCorrect(Context context,
			CarrierPlanInfo planInfo, int correctType, int cardId) {
		// Calendar field 2 is Calendar.MONTH (0 to 11), compared with the month stored at the last
		// 104 result.
		boolean sameMonth = Calendar.getInstance().get(2) == AcPrefs
				.getKeyMonthLimitChangeTime(context, correctType, cardId);
		refreshCorrectState(context, planInfo, cardId);
		long normalTotal = AcPrefs.getNetCorrectResultNormalTotal(context,
				correctType, cardId);
		// The stored total is saved as the last total before the new one may overwrite it.
		long lastNormalTotal = AcPrefs.getNetCorrectLastNormalTotal(context, cardId);
		AcPrefs.setNetCorrectLastNormalTotal(context, normalTotal, cardId);
		// Within a month, totals only grow; in a new month they are replaced even if smaller.
		if ((planInfo.planPackage.totalBytes > normalTotal) || !sameMonth) {
			AcPrefs.setNetCorrectResultNormalTotal(context,
					planInfo.planPackage.totalBytes, correctType,
					cardId);
		}
		long idleTotal = AcPrefs.getNetCorrectResultIdleTotal(context, correctType,
				cardId);
		if ((planInfo.limitedPlan.totalBytes > idleTotal) || !sameMonth) {
			AcPrefs.setNetCorrectResultIdleTotal(context,
					planInfo.limitedPlan.totalBytes, correctType,
					cardId);
		}
		AcPrefs.setNetCorrectResultBeyond(context,
				planInfo.beyondBytes, correctType, cardId);
		AcPrefs.setNetCorrectResultNormalUsed(context,
				planInfo.planPackage.usedBytes, correctType,
				cardId);
		AcPrefs.setNetCorrectResultNormalLeft(context,
				planInfo.planPackage.leftBytes, correctType,
				cardId);
		AcPrefs.setNetCorrectResultIdleUsed(context,
				planInfo.limitedPlan.usedBytes, correctType,
				cardId);
		AcPrefs.setNetCorrectResultIdleLeft(context,
				planInfo.limitedPlan.leftBytes, correctType,
				cardId);
		int result;
		// Gives 102 when all three stored figures are zero or less, when both totals are
		// unchanged, or within the same month. Example: stored normal 500, idle 0, last 500, and a
		// new plan of 600 with idle 0 in a new month match none of these, so the result is 104 and
		// the month is recorded.
		if (((normalTotal <= 0L)
				&& (idleTotal <= 0L) && (lastNormalTotal <= 0L))
				|| ((normalTotal == planInfo.planPackage.totalBytes)
				&& (idleTotal == planInfo.limitedPlan.totalBytes))
				|| sameMonth) {
			result = 102;
		} else {
			result = 104;
			AcPrefs.setKeyMonthLimitChangeTime(context,
					Calendar.getInstance().get(2), correctType, cardId);
			// Only positive totals overwrite the stored ones here.
			if (planInfo.planPackage.totalBytes > 0L) {
				AcPrefs.setNetCorrectResultNormalTotal(context,
						planInfo.planPackage.totalBytes, correctType,
						cardId);
			}
			if (planInfo.limitedPlan.totalBytes > 0L) {
				AcPrefs.setNetCorrectResultIdleTotal(context,
						planInfo.limitedPlan.totalBytes, correctType,
						cardId);
			}
		}
		// The overlay manager receives the used figures after refreshCorrectState raised them.
		NetFlowOverlayManager.getInstance(context).setLimits(
				planInfo.planPackage.usedBytes,
				planInfo.limitedPlan.usedBytes, cardId);
		return result;
	}

	private static void refreshCorrectState(Context context,
			CarrierPlanInfo planInfo, int cardId) {
		long baseUsage;
		long baseRemain;
		normalizeRange(planInfo.planPackage);
		normalizeRange(planInfo.limitedPlan);
		boolean hasBeyond;
		// Beyond counts when flagged as found or positive, and its bytes are added to the plan's
		// used bytes: used 300 with beyond 50 becomes 350.
		if ((!planInfo.beyondFound)
				&& (planInfo.beyondBytes <= 0L)) {
			hasBeyond = false;
		} else {
			hasBeyond = true;
		}
		if (hasBeyond) {
			planInfo.planPackage.usedBytes += planInfo.beyondBytes;
		}
		baseUsage = NetFlowOverlayManager.getInstance(context).getBaseUsage(cardId);
		baseRemain = NetFlowOverlayManager.getInstance(context).getBaseRemain(cardId);
		// Used bytes never fall below the overlay manager's base figures: with 350 used and a base
		// of 400, 400 is kept.
		planInfo.planPackage.usedBytes = (planInfo.planPackage.usedBytes > baseUsage ? planInfo.planPackage.usedBytes
				: baseUsage);
		planInfo.limitedPlan.usedBytes = (planInfo.limitedPlan.usedBytes > baseRemain ? planInfo.limitedPlan.usedBytes
				: baseRemain);
	}

	/**
	 * A figure counts as known when its found flag is set or it is positive. With a known total,
	 * used is derived as total minus left, but only when used is unknown and left is known: total
	 * 1000 and left 300 give used 700. With no known total, total becomes used plus left: 200 and
	 * 800 give 1000.
	 */
	private static void normalizeRange(TrafficUsage usage) {
		boolean hasTotal;
		boolean hasUsed;
		boolean hasLeft;
		if ((!usage.totalFound)
				&& (usage.totalBytes <= 0L)) {
			hasTotal = false;
		} else {
			hasTotal = true;
		}
		if ((!usage.usedFound)
				&& (usage.usedBytes <= 0L)) {
			hasUsed = false;
		} else {
			hasUsed = true;
		}
		if ((!usage.leftFound)
				&& (usage.leftBytes <= 0L)) {
			hasLeft = false;
		} else {
			hasLeft = true;
		}
		if (hasTotal) {
			if ((!hasUsed) && (hasLeft)) {
				usage.usedBytes = (usage.totalBytes - usage.leftBytes);
			}
		} else
			usage.totalBytes = (usage.usedBytes + usage.leftBytes);
	}
}
