/*
 * Helpers for the data-usage and pay screens: writing HTML to a private file, small string and
 * regex checks, and turning pay codes and rates into display text. They also cover reading which
 * SIM cards are set up and which operator a subscriber belongs to, and running the net-correct
 * request flow. That flow goes from openNetFlowLocation through checkNetCorrectEnabled to
 * showRequestDialog. showRequestDialog shares a one-element flag array between ApplyClickListener
 * and DismissCallbackListener, so the dialog's dismissal can tell the caller whether apply went
 * through.
 */
package ellanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLocationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetFlowUtils {
    public static String generatePayHtml(Context context, String info, String suffix) {
        String path = null;

        if (TextUtils.isEmpty(info)
                || null == context) {
            Logger4.log("NetFlowUtils", "generatePayHtml htmlInfo is empty");
        } else {
            Context appContext = context.getApplicationContext();

            // suffix is the whole base name; for example, "pay" writes pay.html in the app's
            // private files directory, which is where getFileStreamPath points.
            String fileName = suffix + ".html";
            File file = appContext.getFileStreamPath(fileName);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream outputStream = null;
            try {
                // getBytes() with no charset uses the platform default encoding.
                byte[] data = info.getBytes();
                outputStream = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
                outputStream.write(data);
                outputStream.flush();
                // The URL is built only after write and flush succeed, so a failed write leaves
                // path null.
                path = "file://" + file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != outputStream) {
                    // Closing in finally releases the stream on the failure path too.
                    FileUtils.close(outputStream);
                }
            }

        }

        return path;
    }

    /**
     * True only if the pattern is found somewhere in content and content has no ASCII letter; for
     * example, pattern \d+ gives true on "12.5" and false on "12a". Each call compiles the
     * pattern, so an invalid pattern throws PatternSyntaxException.
     */
    public static boolean matchesPattern(String content, String pattern){
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(content);
        if (matcher.find()){
            if (!hasLetter(content)){
                return true;
            }
        }
        return false;
    }

    /**
     * Scans from the end; Character.isDigit also accepts non-ASCII digits, and an empty string
     * gives false.
     */
    public static boolean hasDigit(String content) {
        int index = content.length() - 1;
        while (index >= 0) {
            char ch = content.charAt(index);
            if (Character.isDigit(ch)) {
                return true;
            }
            --index;
        }
        return false;
    }

    public static boolean hasLetter(String content) {
        int index = content.length() - 1;
        while (index >= 0) {
            char ch = content.charAt(index);
            // Only ASCII letters count, 97 to 122 being a to z and 65 to 90 being A to Z, so
            // accented and other-script letters are skipped.
            if ((ch < 97 || ch > 122) && (ch < 65 || ch > 90)) {
                --index;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the last ASCII letter as a one-character string, or "" if there is none; for
     * example, "ab12" gives "b".
     */
    public static String lastLetter(String content) {
        StringBuffer stringBuffer = new StringBuffer();
        int index = content.length() - 1;
        while (index >= 0) {
            char ch = content.charAt(index);
            if ((ch < 97 || ch > 122) && (ch < 65 || ch > 90)) {
                --index;
            } else {
                stringBuffer.append(ch);
                return stringBuffer.toString();
            }
        }
        return "";
    }

    /**
     * Returns the first whole match, or "" when nothing matches.
     */
    public static String findFirstMatch(String text, String pattern){
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Collects every non-overlapping match in order, or returns an empty list when there are none.
     */
    public static ArrayList findAllMatches(String text, String pattern) {
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(text);
        ArrayList<String> results = new ArrayList<String>();
        while (matcher.find()) {
            results.add(matcher.group());
        }
        return results;
    }

    /**
     * Returns null for a null context or an empty state; "1" maps to one string, and every other
     * value maps to the other.
     */
    public static String getPayStateName(Context context, String state) {
        String payState = null;
        if (null != context
                && !TextUtils.isEmpty(state)) {
            if (state.equals("1")) {
                payState = context.getString(R.string.nf_net_flow_utils_0998);
            } else {
                payState = context.getString(R.string.nf_net_flow_utils_0997);
            }
        }
        return payState;
    }

    /**
     * Maps pay channel codes to display names; any other non-empty code gets the fallback string,
     * and a null context or empty code gives null.
     */
    public static String getPayChannelName(Context context, String channel) {
        String channelName = null;
        if (null != context
                && !TextUtils.isEmpty(channel)) {
            if (channel.equals("ZFB")) {
                channelName = context.getString(R.string.nf_net_flow_utils_0ec0);
            } else if (channel.equals("WX")) {
                channelName = context.getString(R.string.nf_net_flow_utils_0eb8);
            } else if (channel.equals("YL")) {
                channelName = context.getString(R.string.nf_net_flow_utils_0ebd);
            } else if (channel.equals("YZF")) {
                channelName = context.getString(R.string.nf_net_flow_utils_0ebf);
            } else if (channel.equals("BFB")) {
                channelName = context.getString(R.string.nf_net_flow_utils_0350);
            } else {
                channelName = context.getString(R.string.nf_net_flow_utils_0011);
            }
        }
        return channelName;
    }

    public static String getPayModeName(Context context, String mode) {
        String modeName = null;
        if (null != context
                && !TextUtils.isEmpty(mode)) {
            // String.valueOf("1") is just "1", so only mode "1" selects the first name.
            if (mode.equals(String.valueOf("1"))) {
                modeName = context.getString(R.string.nf_net_flow_utils_0995);
            } else {
                modeName = context.getString(R.string.nf_net_flow_utils_0994);
            }
        }
        return modeName;
    }

    public static String formatRate(Context context, String rate, boolean withSymbol) {
        String rateTxt = null;
        if (null != context
                && !TextUtils.isEmpty(rate)) {
            // rate must parse as a float, or NumberFormatException propagates; the value is
            // divided by 100 before formatting, so "250" formats 2.5 with the resource pattern.
            float rateValue = Float.parseFloat(rate);
            DecimalFormat decimalFormat = new DecimalFormat(context.getString(R.string.nf_net_flow_utils_0993));
            // The symbol string is appended after the number only when withSymbol is true.
            rateTxt = decimalFormat.format(rateValue / 100f) + (withSymbol? context.getString(R.string.nf_net_flow_utils_098f): "");
        }
        return rateTxt;
    }

    public static boolean ensureNetworkReady(Context context, int subId) {
        // Fails with a toast when LegacySmsHelper reports unavailable or the given card's message
        // is not marked.
        if (LegacySmsHelper.isUnavailable(context) || !SmsFacade.isMessageMarked(context, subId)) {
            ToastUtil.show(context, R.string.nf_net_flow_utils_0813, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Sorts the caller's array in place, then returns current if present, otherwise the nearest
     * value; the array must not be empty, because set[closestIndex] is read at the end.
     */
    public static int findClosestValue(int[] set, int current) {
        Arrays.sort(set);
        int closestIndex = 0;
        int leastDistance = 0;
        for (int i = 0; i < set.length; i++) {
            if (set[i] == current) {
                return current;
            } else {
                int distance = Math.abs(current - set[i]);
                // i == 0 seeds the distance, and <= moves to the later index on ties, so in the
                // sorted array the larger value wins; for example, {10, 20} with 15 gives 20.
                if (i == 0 || distance <= leastDistance) {
                    leastDistance = distance;
                    closestIndex = i;
                }
            }
        }

        return set[closestIndex];
    }

    public static boolean isAccessEnabled() {
        Context context = AppContextHolder.getContext();
        // Where the ROM needs no check, access counts as granted. Otherwise the secure setting
        // named after this app's package must equal 1, and 0 is the default when it is absent.
        if (! RomHelper.needsAccessCheck()) {
            return true;
        } else {
            return Settings.Secure.getInt(context.getContentResolver(), context.getPackageName(), 0) == 1;
        }
    }

    public static boolean openUsageSettings() {
        Context context = AppContextHolder.getContext();

        // Tries the first settings component, then the second, and starts whichever resolves
        // first; returns false when no check is needed or neither resolves.
        if (RomHelper.needsAccessCheck()) {
            Intent intent = new Intent();
            // NEW_TASK lets startActivity work from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings", "com.android.settings.applications.AppsCheck");
            if (IntentUtil.isResolvable(context, intent)) {
                context.startActivity(intent);
                return true;
            } else {
                intent.setClassName("com.android.settings", "com.android.settings.applications.AppsCheckReadPermission");
                if (IntentUtil.isResolvable(context, intent)) {
                    context.startActivity(intent);
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean checkNetCorrectEnabled(Context context) {
        // With access granted it reports a stat and returns true. Otherwise it shows a dialog
        // whose primary button opens the settings and returns false at once, so callers stop
        // there.
        if (NetFlowUtils.isAccessEnabled()) {
            StatsReporter.getInstance(context).reportEvent("net_correct", "ncao", Integer.valueOf(1));
            return true;
        } else {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
            alertDialogBuilder.setTitle(R.string.nf_flow_buy_click_listener_04b4);
            alertDialogBuilder.setMessageRes(R.string.nf_net_flow_utils_0874);
            alertDialogBuilder.setSecondaryButton(R.string.nf_net_flow_utils_04a6, null);
            alertDialogBuilder.setPrimaryButton(R.string.nf_net_flow_utils_0869, new SettingsClickListener());
            alertDialogBuilder.show();
        }
        return false;
    }

    public static void openNetFlowLocation(Activity activity, int cmdType, int subId) {
        // Checks run in order: SIM ready, access enabled, SMS body stored for cmdType and subId,
        // then network. An unready SIM shows a toast, failed access shows its own dialog, and a
        // missing SMS body does nothing.
        if (isSimReady(activity, subId)) {
            if (NetFlowUtils.checkNetCorrectEnabled(activity)) {
                if (AcPrefs.hasSmsBody(activity, cmdType, subId)) {
                    boolean isReady = NetworkUtils2.isNetworkAvailable(activity);
                    if (isReady) {
                        // No result callback is passed here, so no caller learns the outcome.
                        showRequestDialog(activity, null, cmdType, subId);
                    } else {
                        // The tip dialog appears only when it has not been shown yet and is still
                        // enabled, and it is disabled right after, so later offline attempts get
                        // the toast instead.
                        if (! PrefsUtil.isTipShown(activity) && PrefsUtil.isTipEnabled(activity)) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                            builder.setTitle(R.string.nf_flow_buy_click_listener_04b4);
                            builder.setMessageRes(R.string.nf_net_flow_utils_0870);
                            builder.setPrimaryButton(R.string.nf_net_flow_utils_086f, null);
                            builder.show();
                            PrefsUtil.setTipEnabled(activity, false);
                        } else {
                            ToastUtil.show(activity, R.string.nf_apply_click_listener_0881, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        } else {
            ToastUtil.show(activity, R.string.nf_apply_click_listener_0881, Toast.LENGTH_SHORT);
        }
    }

    public static void showRequestDialog(final Activity activity, final ResultCallback listener, final int cmdType, final int subId) {
        // This is an exact class comparison, so a subclass of the location activity does not
        // count.
        final boolean isLocationPage = activity.getClass() == NetFlowMonitorLocationActivity.class;

        final int status = NetCorrectHelper.getNetCorrectStatus(activity, subId);
        final int storedMode = NetCorrectHelper.getNetCorrectMode(activity, subId);
        final int correctFlag = NetCorrectHelper.getNetCorrectFlag(activity, subId);
        // Shared with ApplyClickListener, which sets it, and DismissCallbackListener, which
        // reports it to listener.
        final boolean[] hasApplied = new boolean[] { false };

        // Argument order matters: status, mode and flag go to the stats record, while cmdType and
        // subId go to setNetCorrectFlag; isLocationPage makes apply finish the activity.
        View.OnClickListener applyClickListener = new ApplyClickListener(activity,
                    status, storedMode, correctFlag, hasApplied, cmdType, subId, isLocationPage);
        // A mismatch between the stored mode and the SIM's operator code asks the user first; for
        // example, stored 1 with operator 0 shows the dialog, while equal values apply at once.
        if (storedMode != NetFlowUtils.getOperatorCode(activity, subId)) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.setTitle(R.string.nf_flow_buy_click_listener_04b4);
            Resources resources = activity.getResources();
            String[] nameStrings = resources.getStringArray(R.array.nf_net_flow_utils_002e);
            // storedMode indexes the name array, so it must be a valid index there.
            alertDialogBuilder.setMessageText(activity.getString(R.string.nf_net_flow_utils_0878, nameStrings[storedMode]));
            alertDialogBuilder.setSecondaryButton(R.string.nf_net_flow_utils_0871, applyClickListener);
            alertDialogBuilder.setPrimaryButton(R.string.nf_net_flow_utils_0873, new LocationClickListener(isLocationPage, activity));
            alertDialogBuilder.setOnDismissListener(new DismissCallbackListener(listener, hasApplied));
            alertDialogBuilder.show();
        } else {
            // With no dialog there is no dismiss listener, so listener is not called on this path;
            // ApplyClickListener does not use its view argument, so null is passed.
            applyClickListener.onClick(null);
        }
    }

    /** Suffix of per-card stat keys: none for the first card, "_1" for the second. */
    public static String getCardSuffix(int card) {
        return card == 1 ? "_1" : "";
    }

    /**
     * Returns the same value as getCardSuffix for the same card.
     */
    public static String getPositionTag(int card) { return getCardSuffix(card); }

    /** The card the data-usage home shows when none is asked for: the set-up card, or -1. */
    public static int getLastCard(Context context) {
        int state = getSimOperatorState(context);
        // State values above 1 are folded to 0, while -1, 0 and 1 pass through unchanged.
        return state > 1 ? 0 : state;
    }

    /** The card whose page shows the buy-data tip: the set-up card, else the first. */
    public static int getTipsCard() {
        // max with 0 turns -1 into card 0.
        return Math.max(getLastCard(AppContextHolder.getContext()), 0);
    }

    public static IntentFilter getAcChangedFilter() {
        // Matches only broadcasts carrying this one action.
        IntentFilter intentFilter = new IntentFilter("com.daldato.optimizer.action.AC_CHANGED");
        return intentFilter;
    }

    public static boolean isSimReady(Context context, int subId) {
        int operator = NetFlowUtils.getOperatorCode(context, subId);
        // -1 means there is no subscriber id, and 3 means a prefix outside the known lists; both
        // count as not ready.
        if (operator == -1 || operator == 3) {
            return false;
        }
        return true;
    }

    public static int getSimOperatorState(Context context) {
        // With the new engine, both cards marked gives the engine version if usable, else 0; only
        // card 1 marked gives 1; card 0 alone gives 0; neither gives -1. Without the new engine,
        // only card 0 is checked: -1 if unmarked, else 0.
        if (SmsFacade.isNewEngineEnabled()) {
            if (!SmsFacade.isMessageMarked(context, 0) || !SmsFacade.isMessageMarked(context, 1)) {
                if (!SmsFacade.isMessageMarked(context, 0)) {
                    if (!SmsFacade.isMessageMarked(context, 1)) {
                        return -1;
                    }
                    return 1;
                }
            } else {
                int currentOperator = SmsFacade.getEngineVersion();
                if (!ConfigHolder.isUsableType(currentOperator)) {
                    return 0;
                } else {
                    return currentOperator;
                }
            }

            return 0;
        } else {
            if (!SmsFacade.isMessageMarked(context, 0)) {
                return -1;
            }

            return 0;
        }
    }

    public static int getCurrentOperator() {
        int type = SmsFacade.getEngineVersion();
        // Unlike getSimOperatorState, an unusable engine version gives -1 here, not 0.
        if (!ConfigHolder.isUsableType(type)) {
            return -1;
        } else {
            return type;
        }
    }

    public static int getOperatorCode(Context context, int subId){
        int opCode = -1;

        // Returns -1 for an empty or null subscriber id. Otherwise the id's leading digits are
        // compared with fixed prefix lists, giving 0, 1 or 2, or 3 when none match.
        String subscriberID = SmsFacade.getSmsSubject(context, subId);
        if (!TextUtils.isEmpty(subscriberID)){
            if (subscriberID.startsWith("46000") || subscriberID.startsWith("46002") || subscriberID.startsWith("46007")) {
                //中国移动
                opCode = 0;
            } else if (subscriberID.startsWith("46001") || subscriberID.startsWith("46006")) {
                //中国联通
                opCode = 1;
            } else if (subscriberID.startsWith("46003") || subscriberID.startsWith("46005")) {
                //中国电信
                opCode = 2;
            } else {
                //虚拟运营商
                opCode = 3;
            }
        }

        return  opCode;
    }

    public static String formatNetValue(int value) {
        // Returns the number as text only under the new engine, otherwise an empty string.
        return SmsFacade.isNewEngineEnabled() ? String.valueOf(value) : "";
    }
}
