/*
 * Formats phone numbers and traffic amounts and scans carrier SMS text for usage amounts, error
 * phrases and numbers with regular expressions. Every method is static and keeps no state;
 * highlightMatch runs its pattern on the output of formatPhoneNumber, so the pattern allows the
 * spaces that method inserts.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for parsing SMS content.
 * Extracts formatting and parsing utilities.
 */
public class SmsTextParser {

    /**
     * Returns null when the phone is empty or the query does not match.
     */
    public static String highlightMatch(Context context, String phone, String query) {
        if (!TextUtils.isEmpty(phone)) {
            char[] chars = query.trim().replace(" ", "").toCharArray();
            String regex = "";
            for (char c : chars) {
                // These characters are dropped, and each kept one is quoted and may be followed by
                // whitespace, so query "1381234" matches "138 1234" inside "138 1234 5678".
                if ((c != '*') && (c != ')') && (c != '(') && (c != '\\') && (c != '+')) {
                    regex = regex + Pattern.quote(String.valueOf(c)) + "(\\s+)?";
                }
            }
            Pattern pattern = Pattern.compile(regex);
            String formatted = formatPhoneNumber(phone);
            Matcher matcher = pattern.matcher(formatted);
            if (matcher.find(0)) {
                // The first match is wrapped by the two string resources, one placed before it and
                // one after it.
                return formatted.replaceFirst(Pattern.quote(matcher.group(0)),
                        context.getResources().getString(R.string.nf_sms_text_parser_083e) + matcher.group(0)
                        + context.getResources().getString(R.string.nf_sms_text_parser_083f));
            }
        }
        return null;
    }

    /**
     * "13812345678" becomes "138 1234 5678" and "123456" becomes "123 456"; three or fewer
     * characters are returned unchanged.
     */
    public static String formatPhoneNumber(String phone) {
        if (phone.length() > 8)
            phone = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
        else if (phone.length() > 3)
            phone = phone.substring(0, 3) + " " + phone.substring(3);
        return phone;
    }

    /**
     * Uses integer division: 1500 gives "1G" and 999 gives "999M".
     */
    public static String formatTraffic(int value) {
        if (value >= 1000)
            return String.valueOf(value / 1000) + "G";
        return String.valueOf(value) + "M";
    }

    public static boolean hasUsageInfo(Context context, String text) {
        boolean found;
        if (!TextUtils.isEmpty(text)) {
            Matcher amountMatcher = Pattern.compile("(\\d+(,\\d+)?(\\.\\d+(,\\d+)?)?[GMKB兆]B?)").matcher(text);
            found = false;
            while (amountMatcher.find()) {
                // A match containing "3G" or "4G" does not count as a usage amount.
                if (!Pattern.compile("((3|4)G)").matcher(amountMatcher.group(0)).find())
                    found = true;
            }
            // Any listed carrier reply phrase also makes the result true, so both a usage reply
            // and a failure reply return true.
            Matcher errorMatcher = Pattern.compile("(系统(繁|正在)?忙|未产生(GPRS)?流量|未查询到套餐|稍后(再试|查询)|结算日|账单日|查询高峰期|号码无数据|升级|已(使)?用完|账(日|期)|暂时无法|流量失败|(暂)?未订购|未查询到相关信息|没有可以查询的套餐|系统繁忙|系统升级|充值期)").matcher(text);
            while (errorMatcher.find())
                found = true;
        } else {
            found = false;
        }
        return found;
    }

    public static boolean isErrorMessage(String text) {
        boolean found = false;
        if (!TextUtils.isEmpty(text)) {
            Matcher errorMatcher = Pattern.compile("(系统(繁|正在)?忙|未产生(GPRS)?流量|未查询到套餐|稍后(再试|查询)|结算日|账单日|查询高峰期|号码无数据|升级|已(使)?用完|账(日|期)|暂时无法|流量失败|(暂)?未订购|未查询到相关信息|没有可以查询的套餐|系统繁忙|系统升级|充值期)").matcher(text);
            while (errorMatcher.find())
                found = true;
        }
        return found;
    }

    public static int findNearestIndex(int target, List list) {
        int minDistance = Integer.MAX_VALUE;
        int nearestIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            // appLabel must hold an integer, and a non-numeric label throws; ties keep the earlier
            // index and an empty list returns 0, so target 10 with labels "7", "13", "12" gives
            // index 2.
            int distance = Math.abs(Integer.valueOf(((AppTrafficInfo) list.get(i)).appLabel).intValue() - target);
            if (minDistance > distance) {
                minDistance = distance;
                nearestIndex = i;
            }
        }
        return nearestIndex;
    }

    /**
     * Returns the first decimal, with an optional minus sign, such as "12.5" from "used 12.5MB of
     * 30MB", or "" when none is found.
     */
    public static String extractNumber(String text) {
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = Pattern.compile("((-)?\\d+(\\.\\d+)?)").matcher(text);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return "";
    }
}
