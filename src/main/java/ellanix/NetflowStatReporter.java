/*
 * Turns notification and screen events into statistics reports through the shared StatsReporter
 * instance. handleIntentStat reads a source code and a card index from an Intent and sends one set
 * of reports for that source. The other methods report SMS query results and the correction state
 * of a card. Each method sends its reports at once and keeps no state of its own.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Helper class for netflow statistics reporting.
 */
public class NetflowStatReporter {

    /**
     * A missing "extra.from" reads as -1 and a missing card reads as 0; -1 and any source not
     * handled below fall through every branch and report nothing.
     */
    public static void handleIntentStat(Context context, Intent intent) {
        SmsFacade.isNewEngineEnabled();
        if (intent == null)
            return;
        int from = IntentExtrasReader.getIntExtra(intent, "extra.from", -1);
        int card = IntentExtrasReader.getIntExtra(intent, "extra.netflow.card", 0);
        StatsReporter statsReporter = StatsReporter.getInstance(context);
        // Each branch returns, so one intent yields only its own source's reports; sources 0, 13,
        // 3, 4 and 15 also record action 2.
        if (from == 0) {
            statsReporter.reportEvent("nf_ctg", "dto_c", Integer.valueOf(1));
            StatsReporter.getInstance(context).reportAction(2);
            return;
        }
        if (from == 13) {
            // The card suffix from NetFlowUtils keeps the counts for each card under separate
            // keys.
            statsReporter.reportEvent("netmgr", "s_cln" + NetFlowUtils.getCardSuffix(card), Integer.valueOf(1));
            StatsReporter.getInstance(context).reportAction(2);
            return;
        }
        if (from == 3) {
            // Source 3 runs AppSetup.setup before any of its reports are sent.
            AppSetup.setup(context);
            statsReporter.reportEvent("netmgr", "s_enmf_stb" + NetFlowUtils.getCardSuffix(card), Integer.valueOf(1));
            StatsReporter.getInstance(context).reportAction(2);
            statsReporter.reportEvent("new_notify", "nnfc", Integer.valueOf(1));
            return;
        }
        if ((from == 15) || (from == 4)) {
            StatsReporter.getInstance(context).reportAction(2);
            return;
        }
        if (from == 23) {
            BillInfoStats.reportLLClick(context);
            return;
        }
        if (from == 39) {
            StatsReporter.getInstance(context).reportEvent("anf", "anf_amc" + NetFlowUtils.getCardSuffix(card), Integer.valueOf(1));
            return;
        }
        if (from == 38) {
            StatsReporter.getInstance(context).reportEvent("anf", "anf_addc" + NetFlowUtils.getCardSuffix(card), Integer.valueOf(1));
            return;
        }
        if (from == 44) {
            StatsReporter.getInstance(context).reportEvent("nf_ctg", "dtcf_c" + NetFlowUtils.getCardSuffix(card), Integer.valueOf(1));
            return;
        }
    }

    /**
     * Type "1" counts the key under "nfsbc" and type "2" under "nfsfc"; an empty, null or other
     * type reports nothing.
     */
    public static void recordSmsStat(Context context, String type, String key) {
        if (TextUtils.isEmpty(type))
            return;
        if (type.equals("1")) {
            StatsReporter.getInstance(context).reportEvent("nfsbc", key, Integer.valueOf(1));
            return;
        }
        if (type.equals("2")) {
            StatsReporter.getInstance(context).reportEvent("nfsfc", key, Integer.valueOf(1));
            return;
        }
    }

    /**
     * Both accepted types send the same JSON report under the key, so the type only decides
     * whether anything is sent.
     */
    public static void recordSmsStatWithData(Context context, String type, String key, JSONObject value) {
        if (TextUtils.isEmpty(type))
            return;
        if (type.equals("1")) {
            StatsReporter.getInstance(context).reportJson(key, value);
            return;
        }
        if (type.equals("2")) {
            StatsReporter.getInstance(context).reportJson(key, value);
            return;
        }
    }

    public static void recordCardStat(Context context, int card) {
        StatsReporter statsReporter = StatsReporter.getInstance(context);
        // The event value is one underscore-joined string of the card's correction status, mode,
        // flag and name, followed by "_ac_version: " and the stored "ac_dat" version.
        statsReporter.report("net_ac_f", NetCorrectHelper.getNetCorrectStatus(context, card) + "_" + NetCorrectHelper.getNetCorrectMode(context, card) + "_" + NetCorrectHelper.getNetCorrectFlag(context, card) + "_" + NetCorrectHelper.getNetCorrectName(context, 0, card) + "_ac_version: " + PrefsHelper.getVersion(context, "ac_dat", -1), Integer.valueOf(1));
        statsReporter.reportEvent("nf_ctg", "dtcf_s" + NetFlowUtils.getCardSuffix(card), Integer.valueOf(1));
    }
}
