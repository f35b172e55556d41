/*
 * Static entry points over NetCorrectManager. The first three calls go through its singleton and
 * therefore the remote binder service. All other calls forward to its static methods, which read
 * or write AcPrefs settings, SMS data or phone-location data without touching the service.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;

public class NetCorrectHelper {
	
	public static void updateNetCorrect(Context context, int sim, int used, int total, int type, int app) {
		// The arguments reach the manager in the order used, total, type, sim, app.
		NetCorrectManager.getInstance(context).updateNetCorrect(used, total, type, sim, app);		
	}
	
	public static boolean checkNetCorrect(Context context, int sim, int app) {
		return NetCorrectManager.getInstance(context).checkNetCorrect(sim, app);
	}
	
	public static void setNetCorrectFlag(Context context, boolean set, int sim, int app) {
		NetCorrectManager.getInstance(context).setNetCorrectFlag(set, sim, app);
	}
	
	/**
	 * Looks up a name index with PhoneLocationUtils.findNameIndex for the slot, location and
	 * carrier.
	 */
	public static int queryNetCorrectId(Context context, int sim, int loc, int carrier) {
		return NetCorrectManager.queryNetCorrectId(context, sim, loc, carrier);
	}
	
	public static String[] queryNetCorrectNumbers(Context context, int sim, int carrier) {
		return NetCorrectManager.queryNetCorrectNumbers(context, sim, carrier);
	}
	
	/**
	 * Returns the SMS list from SmsUtils.querySmsList; the count argument becomes its slot
	 * argument.
	 */
	public static ArrayList queryNetCorrectItems(Context context, long time, int count) {
		return NetCorrectManager.queryNetCorrectItems(context, time, count);
	}
	
	/**
	 * Returns SmsUtils.getLatestSmsId for the slot.
	 */
	public static long getNetCorrectTotal(Context context, int sim) {
		return NetCorrectManager.getNetCorrectTotal(context, sim);
	}
	
	public static int[] parseNetCorrectIds(String numbers) {
		return NetCorrectManager.parseNetCorrectIds(numbers);
	}
	
	public static String joinNetCorrectIds(String[] list) {
		return NetCorrectManager.joinNetCorrectIds(list);
	}
	
	/**
	 * Reads and writes the AcPrefs "last normal total" value for the slot.
	 */
	public static long getLastNetCorrectTime(Context context, int sim) {
		return NetCorrectManager.getLastNetCorrectTime(context, sim);
	}
	
	public static void setLastNetCorrectTime(Context context, long time, int sim) {
		NetCorrectManager.setLastNetCorrectTime(context, time, sim);
	}
	
	/**
	 * The value, counter and base getters return the AcPrefs result normal total, result idle
	 * total and result beyond entries for the slot and app.
	 */
	public static long getNetCorrectValue(Context context, int sim, int app) {
		return NetCorrectManager.getNetCorrectValue(context, sim, app);
	}
	
	public static void saveNetCorrectValue(Context context, long time, int sim, int app) {
		NetCorrectManager.saveNetCorrectValue(context, time, sim, app);
	}
	
	public static long getNetCorrectCounter(Context context, int sim, int app) {
		return NetCorrectManager.getNetCorrectCounter(context, sim, app);
	}
	
	public static void saveNetCorrectCounter(Context context, long count, int sim, int app) {
		NetCorrectManager.saveNetCorrectCounter(context, count, sim, app);
	}
	
	public static long getNetCorrectBase(Context context, int sim, int app) {
		return NetCorrectManager.getNetCorrectBase(context, sim, app);
	}
	
	/**
	 * Status, mode and flag are the province, provider and brand that AcPrefs stores for the slot.
	 */
	public static int getNetCorrectStatus(Context context, int sim) {
		return NetCorrectManager.getNetCorrectStatus(context, sim);
	}
	
	public static int getNetCorrectMode(Context context, int sim) {
		return NetCorrectManager.getNetCorrectMode(context, sim);
	}
	
	public static int getNetCorrectFlag(Context context, int sim) {
		return NetCorrectManager.getNetCorrectFlag(context, sim);
	}
	
	/**
	 * Returns the SMS number that AcPrefs stores for the slot and carrier.
	 */
	public static String getNetCorrectName(Context context, int sim, int carrier) {
		return NetCorrectManager.getNetCorrectName(context, sim, carrier);
	}
	
	/**
	 * fine, sim and loc are passed on as the manager's fine, mask and type arguments.
	 */
	public static String buildNetCorrectKey(Context context, boolean fine, int sim, int loc) {
		return NetCorrectManager.buildNetCorrectKey(context, fine, sim, loc);
	}
	
	/**
	 * Active means AcPrefs has a province set for the slot, while set means AcPrefs marks the slot
	 * as enabled.
	 */
	public static boolean isNetCorrectActive(Context context, int sim) {
		return NetCorrectManager.isNetCorrectActive(context, sim);
	}
	
	public static boolean isNetCorrectSet(Context context, int sim) {
		return NetCorrectManager.isNetCorrectSet(context, sim);
	}
	
	public static void setNetCorrectEnabled(Context context, boolean enable, int sim) {
		NetCorrectManager.setNetCorrectEnabled(context, enable, sim);
	}
	
	/**
	 * Returns the AcPrefs shop order creation stamp for the slot and carrier.
	 */
	public static long getNetCorrectSum(Context context, int sim, int carrier) {
		return NetCorrectManager.getNetCorrectSum(context, sim, carrier);
	}
	
	/**
	 * Writes the AcPrefs user-set flag for the slot and carrier.
	 */
	public static void setNetCorrectOption(Context context, boolean set, int sim, int carrier) {
		NetCorrectManager.setNetCorrectOption(context, set, sim, carrier);
	}
	
	/**
	 * Writes the AcPrefs clicked flag for the slot.
	 */
	public static void setNetCorrectFlagByIndex(Context context, int sim, boolean set) {
		NetCorrectManager.setNetCorrectFlagByIndex(context, sim, set);
	}
	
}
