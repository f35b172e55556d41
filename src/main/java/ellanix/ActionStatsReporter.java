/*
 * Sends usage statistics through the shared StatsReporter instance, fetched again with
 * getInstance(context) on every call. Most methods add 1 to one fixed key under the "as_ctg" or
 * "fg_ctg" category with increaseCount. Three methods, reportShldc, reportSsldc and reportSigc,
 * first call setReportMode(4) on that same instance and then send 1 with reportValue. The set
 * methods build a JSONObject with one or more keys and pass it to reportJson under "as_ctg_js".
 * The class holds no state of its own.
 */
package ellanix;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers need no instance; each call passes its own Context to
 * getInstance.
 */
public class ActionStatsReporter
{
	/**
	 * The category and key strings are the only thing that tells these counters apart, so changing
	 * one makes later counts land under a different key.
	 */
	public static void reportSpamSmsPageShown(Context context)
	{
		// Every counter method in this class passes Integer.valueOf(1) as the amount, and none
		// passes a caller-supplied number.
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_ssps", Integer.valueOf(1));
	}
	
	public static void reportSpamSmsItemClick(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_ssic", Integer.valueOf(1));
	}
	
	/**
	 * In every counter method the key's prefix matches the category it is filed under: as_ keys go
	 * to as_ctg and fg_ keys go to fg_ctg.
	 */
	public static void reportRun(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_runc", Integer.valueOf(1));
	}
	
	public static void reportIun(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_iunc", Integer.valueOf(1));
	}
	
	public static void reportSglc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_sglc", Integer.valueOf(1));
	}
	
	public static void reportCglc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cglc", Integer.valueOf(1));
	}
	
	public static void reportShldc(Context context)
	{
		// The mode is set on the shared instance returned by getInstance and is not set back
		// anywhere in this class. It is set before reportValue so that the report on the next line
		// is sent while mode 4 is in place.
		StatsReporter.getInstance(context).setReportMode(4);
		// Uses reportValue, not increaseCount as the neighbouring methods do.
		StatsReporter.getInstance(context).reportValue("as_ctg", "as_shldc", Integer.valueOf(1));
	}
	
	/**
	 * Like most methods here, this one leaves the report mode untouched and relies on whatever
	 * mode the shared instance already has.
	 */
	public static void reportMhldc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_mhldc", Integer.valueOf(1));
	}
	
	public static void reportChldabc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_chldabc", Integer.valueOf(1));
	}
	
	public static void reportSsldc(Context context)
	{
		// Same two-step order as reportShldc: set the mode first, then call reportValue with the
		// value 1.
		StatsReporter.getInstance(context).setReportMode(4);
		StatsReporter.getInstance(context).reportValue("as_ctg", "as_ssldc", Integer.valueOf(1));
	}
	
	public static void reportMuldc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_muldc", Integer.valueOf(1));
	}
	
	public static void reportSfc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_sfc", Integer.valueOf(1));
	}
	
	public static void reportCfc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cfc", Integer.valueOf(1));
	}
	
	public static void reportSacdc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_sacdc", Integer.valueOf(1));
	}
	
	public static void reportCscc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cscc", Integer.valueOf(1));
	}
	
	public static void reportRmc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_rmc", Integer.valueOf(1));
	}
	
	public static void reportImc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_imc", Integer.valueOf(1));
	}
	
	public static void reportSigc(Context context)
	{
		// The third and last method that sets mode 4 before calling reportValue; every other
		// method calls increaseCount or reportJson directly.
		StatsReporter.getInstance(context).setReportMode(4);
		StatsReporter.getInstance(context).reportValue("as_ctg", "as_sigc", Integer.valueOf(1));
	}
	
	public static void reportCigac(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cigac", Integer.valueOf(1));
	}
	
	public static void reportIspc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_ispc", Integer.valueOf(1));
	}
	
	public static void reportCipsc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cipsc", Integer.valueOf(1));
	}
	
	public static void reportSsfc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_ssfc", Integer.valueOf(1));
	}
	
	public static void reportScfc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_scfc", Integer.valueOf(1));
	}
	
	public static void reportSsc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_ssc", Integer.valueOf(1));
	}
	
	public static void reportSec(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_sec", Integer.valueOf(1));
	}
	
	public static void reportCscbc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cscbc", Integer.valueOf(1));
	}
	
	public static void reportCcbc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_ccbc", Integer.valueOf(1));
	}
	
	public static void reportSmfvc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_smfvc", Integer.valueOf(1));
	}
	
	/**
	 * From here on, the counter methods use the "fg_ctg" category with fg_-prefixed keys, apart
	 * from reportIacc below.
	 */
	public static void reportFfpcs(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_ffpcs", Integer.valueOf(1));
	}
	
	public static void reportFfpss(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_ffpss", Integer.valueOf(1));
	}
	
	public static void reportFri(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_fri", Integer.valueOf(1));
	}
	
	public static void reportFcsg(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_fcsg", Integer.valueOf(1));
	}
	
	public static void reportFccc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_fccc", Integer.valueOf(1));
	}
	
	public static void reportFcgmc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_fcgmc", Integer.valueOf(1));
	}
	
	public static void reportFsidc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_fsidc", Integer.valueOf(1));
	}
	
	public static void reportFidgc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_fidgc", Integer.valueOf(1));
	}
	
	public static void reportFidrc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_fidrc", Integer.valueOf(1));
	}
	
	/**
	 * Sits among fg_ctg methods but files its as_-prefixed key under "as_ctg".
	 */
	public static void reportIacc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_iacc", Integer.valueOf(1));
	}

	public static void reportFrlc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_frlc", Integer.valueOf(1));
	}

	public static void reportFrcc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_frcc", Integer.valueOf(1));
	}

	public static void reportFrdc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_frdc", Integer.valueOf(1));
	}
	/**
	 * Keeps the fg_ctg pattern; sobc and the methods that follow differ only in their key string.
	 */
	public static void reportSobc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_sobc", Integer.valueOf(1));
	}
	public static void reportScbc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_scbc", Integer.valueOf(1));
	}
	public static void reportSsncc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_ssncc", Integer.valueOf(1));
	}
	public static void reportSsbc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_ssbc", Integer.valueOf(1));
	}
	public static void reportSsucc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_ssucc", Integer.valueOf(1));
	}

	public static void reportSssoc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_sssoc", Integer.valueOf(1));
	}

	public static void reportSsec(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_ssec", Integer.valueOf(1));
	}
	
	public static void reportSeeccobc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_seeccobc", Integer.valueOf(1));
	}
	public static void reportSeccic(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_seccic", Integer.valueOf(1));
	}
	public static void reportSeacsc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_seacsc", Integer.valueOf(1));
	}
	public static void reportSeicef(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_seicef", Integer.valueOf(1));
	}
	public static void reportSeisef(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_seisef", Integer.valueOf(1));
	}
	public static void reportSeha(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_seha", Integer.valueOf(1));
	}
	public static void reportSmec(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_smec", Integer.valueOf(1));
	}
	
	public static void reportFmebc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_fmebc", Integer.valueOf(1));
	}
	public static void reportFmsbc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("fg_ctg", "fg_fmsbc", Integer.valueOf(1));
	}
	
	/**
	 * Maps the flag to 1 for true and 0 for false under "as_rfv_has_show". JSONObject.put with a
	 * constant key and an int value does not throw, so the key is present when the object is
	 * reported.
	 */
	public static void setRfvHasShown(Context context, boolean hasShown) {
		JSONObject object = new JSONObject();
        
		try {
			if (hasShown) {
				object.put("as_rfv_has_show", 1);
			} else {
				object.put("as_rfv_has_show", 0);
			}
		} catch (JSONException e) {
		}
		// Called after the try block, so a report is still sent if put fails, carrying whatever
		// the object holds by then.
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	} 
	
	/**
	 * Back to "as_ctg" counters for the rest of the class.
	 */
	public static void reportChrc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_chrc", Integer.valueOf(1));
	}
	
	public static void reportChbc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_chbc", Integer.valueOf(1));
	}
	
	public static void reportChac(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_chac", Integer.valueOf(1));
	}
	
	public static void reportCrrc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_crrc", Integer.valueOf(1));
	}
	public static void reportSmdc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_smdc", Integer.valueOf(1));
	}
	public static void reportCabfseg(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cabfseg", Integer.valueOf(1));
	}
	public static void reportCabfm(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cabfm", Integer.valueOf(1));
	}
	public static void reportCabfsms(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cabfsms", Integer.valueOf(1));
	}
	public static void reportCabfarea(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cabfarea", Integer.valueOf(1));
	}
	public static void reportCabflog(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cabflog", Integer.valueOf(1));
	}
	public static void reportCabfcon(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cabfcon", Integer.valueOf(1));
	}
	public static void reportChldnc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_chldnc", Integer.valueOf(1));
	}
	public static void reportCuldnc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_culdnc", Integer.valueOf(1));
	}
	public static void reportSmcc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_smcc", Integer.valueOf(1));
	}
	public static void reportCmcc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cmcc", Integer.valueOf(1));
	}
	/**
	 * Both values go into one object, so a single reportJson call carries both. For example,
	 * result 1 and type 2 send {"as_ops_addview":1,"as_ops_toast_window":2}.
	 */
	public static void setOpsAddViewAndToast(Context context, int result, int type) {
		JSONObject object = new JSONObject();

		try {
			object.put("as_ops_addview", result);
			object.put("as_ops_toast_window", type);
			// Inside the try, so if either put threw, nothing would be reported. With constant
			// keys and int values, neither put throws.
			StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
		} catch (JSONException e) {
		}
	}

	/**
	 * A single int under "as_set_ops_addview_result". As in setOpsAddViewAndToast, reportJson is
	 * reached only if put succeeds.
	 */
	public static void setOpsAddViewResult(Context context, int result) {
		JSONObject object = new JSONObject();

        try {
            object.put("as_set_ops_addview_result", result);
            StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
        } catch (JSONException e) {
        }
	}
	
	/**
	 * Records the given area number unchanged; no range check is made before it is put.
	 */
	public static void setFloatingTouchArea(Context context, int area) {
	    JSONObject object = new JSONObject();
	    
	    try {
	        object.put("as_floating_touch_area", area);
	        StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
        } catch (JSONException e) {
        }
	}
	
	/**
	 * Same shape as setOpsAddViewResult but under its own key.
	 */
	public static void setGuideOpsAddViewResult(Context context, int result) {
	    JSONObject object = new JSONObject();
	    
	    try {
	        object.put("as_guide_set_ops_addview_result", result);
	        StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	    } catch (JSONException e) {
	    }
	}
	
	public static void reportSpgdc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_spgdc", Integer.valueOf(1));
	}
	public static void reportCpgsc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cpgsc", Integer.valueOf(1));
	}
	public static void reportCpgcc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cpgcc", Integer.valueOf(1));
	}
	public static void reportSrsgdc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_srsgdc", Integer.valueOf(1));
	}
	public static void reportCrsgsc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_crsgsc", Integer.valueOf(1));
	}
	public static void reportCrsgcc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_crsgcc", Integer.valueOf(1));
	}
	
	/**
	 * Same counter pattern as the others in "as_ctg".
	 */
	public static void reportShowSmdn(Context context) {
	    StatsReporter.getInstance(context).increaseCount("as_ctg", "as_show_smdn", Integer.valueOf(1));
	}
	
	/**
	 * With a String value, JSONObject.put removes the key instead of throwing when aifw is null,
	 * so a null argument sends an empty object to reportJson.
	 */
	public static void setSaifw(Context context, String aifw) {
		JSONObject object = new JSONObject();

		try {
			object.put("as_saifw", aifw);
		} catch (JSONException e) {
		}

		// Outside the try, as in setRfvHasShown, so a report is sent whether or not put succeeded.
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}
	
	/**
	 * Same null rule as setSaifw: a null aihw leaves "as_saihw" out and an empty object is
	 * reported.
	 */
	public static void setSaihw(Context context, String aihw) {
		JSONObject object = new JSONObject();

		try {
			object.put("as_saihw", aihw);
		} catch (JSONException e) {

		}

		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}

	/**
	 * Uses the key "as_caihw", not setSaihw's "as_saihw", though both take the same kind of
	 * argument.
	 */
	public static void setCaihw(Context context, String aihw) {
		JSONObject object = new JSONObject();

		try {
			object.put("as_caihw", aihw);
		} catch (JSONException e) {
		}
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}

	public static void setCaigl(Context context, String aigl) {
		JSONObject object = new JSONObject();

		try {
			object.put("as_caigl", aigl);
		} catch (JSONException e) {

		}
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}
	
	public static void reportCaibhw(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_caibhw", Integer.valueOf(1));
	}
	public static void reportSagyl(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_sagyl", Integer.valueOf(1));
	}
	
	/**
	 * Each of these single-string setters builds a new object per call, so one report never
	 * carries keys from an earlier call.
	 */
	public static void setCdaih(Context context, String cdaih) {
		JSONObject object = new JSONObject();
		try {
			object.put("as_cdaih", cdaih);
		} catch (JSONException e) {
		}
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}

	public static void setCdaigyl(Context context, String cdaigyl) {
		JSONObject object = new JSONObject();
		try {
			object.put("as_cdaigyl", cdaigyl);
		} catch (JSONException e) {
		}
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}

	/**
	 * All three strings share one object and one reportJson call. A null argument drops only its
	 * own key; for example, a null ccpn sends just "as_ccpow" and "as_ccpid".
	 */
	public static void setCcpInfo(Context context, String ccpow, String ccpn, String ccpid) {
		JSONObject object = new JSONObject();
		try {
			object.put("as_ccpow", ccpow);
			object.put("as_ccpn", ccpn);
			object.put("as_ccpid", ccpid);
		} catch (JSONException e) {
		}
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}

	public static void setCpaigyl(Context context, String cpaigyl) {
		JSONObject object = new JSONObject();
		try {
			object.put("as_cpaigyl", cpaigyl);
		} catch (JSONException e) {
		}
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}
	
	/**
	 * Same single-key pattern as setCdaih, with the report sent after the try.
	 */
	public static void setDac(Context context, String dac) {
		JSONObject object = new JSONObject();
		try {
			object.put("as_dac", dac);
		} catch (JSONException e) {
		}
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}

	public static void setHabc(Context context, String habc) {
		JSONObject object = new JSONObject();
		try {
			object.put("as_habc", habc);
		} catch (JSONException e) {
		}
		StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
	}
	
	/**
	 * Unlike the other setters, the key comes from the caller. The value is the int from
	 * NetworkUtils2.getNetworkType turned into a decimal string, so 3 is stored as "3", not as a
	 * number.
	 */
	public static void setIntForKey(Context context, String key) {
		JSONObject object = new JSONObject();
		try {
			// A null key makes put throw JSONException. Because reportJson sits inside the try,
			// that case sends nothing.
			object.put(key, Integer.toString(NetworkUtils2.getNetworkType(context)));
			StatsReporter.getInstance(context).reportJson("as_ctg_js", object);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * The remaining methods are plain "as_ctg" counters, each adding 1 under its own fixed key.
	 */
	public static void reportCmsc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cmsc", Integer.valueOf(1));
	}
	public static void reportCbc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cbc", Integer.valueOf(1));
	}
	public static void reportCwc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cwc", Integer.valueOf(1));
	}
	public static void reportCtic(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_ctic", Integer.valueOf(1));
	}
	public static void reportCir(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_cir", Integer.valueOf(1));
	}
	public static void reportIrc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_irc", Integer.valueOf(1));
	}
	public static void reportLcsc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_lcsc", Integer.valueOf(1));
	}
	/**
	 * Last counter in the class; a new one would copy this form with a new key string.
	 */
	public static void reportCsc(Context context)
	{
		StatsReporter.getInstance(context).increaseCount("as_ctg", "as_csc", Integer.valueOf(1));
	}
}
