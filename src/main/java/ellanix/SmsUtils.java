/*
 * SMS support for plan correction. It builds report info from stored preferences, steps through
 * '&'-separated SMS command bodies, reads received messages from addresses starting with 10 out of
 * the SMS provider, marks them read, and joins multi-part replies numbered like (k/n). Queries can
 * carry an extra selection from SmsFacade; when that query fails, the first SIM (opType 0) retries
 * without it while other SIMs give up.
 */
package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsUtils {
    /**
     * Copies the province, vendor and brand prefs for opType into the info; mainDesc holds the
     * stored SMS number and extraDesc the stored body for recomState.
     */
    public static CarrierPlanInfo buildInfo(Context context, String carrierName, int recomState, int opType) {
        CarrierPlanInfo info = new CarrierPlanInfo(carrierName);
        info.province = AcPrefs.getProvince(context, opType);
        info.vendor = AcPrefs.getProvider(context, opType);
        info.brand = AcPrefs.getBrand(context, opType);
        info.description = PhoneLocationUtils.describeOperator(context, false, recomState, opType);
        info.mainDesc =  AcPrefs.getSmsNumber(context, recomState, opType);
        info.extraDesc = AcPrefs.getSmsBody(context, recomState, opType);
        return info;
    }

    /**
     * With a new province, the entry's number and first body are stored, and the enabled flag is
     * turned off when there is no body, or turned on when there is a body and the user has not set
     * the flag. Otherwise the stored body moves to the next one. A province of -1 or an unknown
     * entry leaves the body as stored.
     */
    public static void refreshState(Context context, boolean newProvince, int recomState, int opType) {
        int province = AcPrefs.getProvince(context, opType);
        int provider = AcPrefs.getProvider(context, opType);
        int brand = AcPrefs.getBrand(context, opType);
        NetCorrectSmsItem entry = null;
        if (province != -1) {
            entry = AutoCorrectData.getEntry(context, province);
        }
        String smsBody = AcPrefs.getSmsBody(context, recomState, opType);
        if (entry != null) {
            if (newProvince) {
                String smsNumber = String.valueOf(entry.getNumber(provider, brand));
                smsBody = nextValue(context, entry.getSms(provider, brand), null, opType);
                AcPrefs.setSmsNumber(context, smsNumber, recomState, opType);
                AcPrefs.setSmsBody(context, smsBody, recomState, opType);
                if (!AcPrefs.hasSmsBody(context, recomState, opType) && AcPrefs.isEnabled(context, opType)) {
                    AcPrefs.setEnabled(context, false, opType);
                } else if (AcPrefs.hasSmsBody(context, recomState, opType)
						&& !AcPrefs.isEnabled(context, opType)
						&& !AcPrefs.isUserSet(context, recomState, opType)) {
                    AcPrefs.setEnabled(context, true, opType);
                }
            } else {
                smsBody = nextValue(context, entry.getSms(provider, brand), smsBody, opType);
            }
        }
        // Runs on every path, so for a new province the same body is saved twice.
        AcPrefs.setSmsBody(context, smsBody, recomState, opType);
    }

    /**
     * Example with "A&B&C": no hasSent gives A, hasSent A gives B, and hasSent C or an unknown
     * body sets the code quantity flag and returns hasSent unchanged.
     */
    public static String nextValue(Context context, String smsBody, String hasSent, int opType) {
        String[] bodies = smsBody.split("&");
        if (!TextUtils.isEmpty(hasSent)) {
            for (int i = 0; i < bodies.length - 1; ++i) {
                if (bodies[i].equals(hasSent)) {
                    hasSent = bodies[i + 1];
                    return hasSent;
                }
            }
            AcPrefs.setSmsCodeQuantity(context, true, opType);
        } else {
            hasSent = bodies[0];
        }
        return hasSent;
    }

    public static String replaceDateTokens(String smsBody) {
        Calendar cld = Calendar.getInstance();
        // %tY%tm gives the four-digit year and then the two-digit month, so in month 3 {YM} ends
        // in 03 and {M} becomes 03.
        String ym = String.format("%tY%tm", cld, cld);
        String m = String.format("%tm", cld);
        smsBody = smsBody.replace("{YM}", ym).replace("{M}", m);
        return smsBody;
    }

    public static void markSmsRead(Context ctx, ArrayList<SmsItem> results, int opType) {
        try {
            // The leading -1 keeps the IN list valid when results is empty; ids 5 and 7 give _id
            // in (-1,5,7).
            StringBuilder builder = new StringBuilder("_id in (-1");
            for (SmsItem item : results) {
                builder.append(",").append(item.id);
            }
            builder.append(")");
            if (SmsFacade.isNewEngineEnabled()) {
                builder.append(buildExtraSelection(opType));
            }
            ContentValues values = new ContentValues();
            values.put("read", 1);
            ctx.getContentResolver().update(SmsContract.uri, values, builder.toString(), null);
        } catch (Exception e) {
            // Only the first SIM retries without the extra selection, and an error in that retry
            // leaves the method; other SIMs drop the error.
            if (opType == 0) {
                StringBuilder builder = new StringBuilder("_id in (-1");
                for (SmsItem item : results) {
                    builder.append(",").append(item.id);
                }
                builder.append(")");
                ContentValues values = new ContentValues();
                values.put("read", 1);
                ctx.getContentResolver().update(SmsContract.uri, values, builder.toString(), null);
            }
        }
    }

    public static long getLatestSmsId(Context ctx, int opType) {
        Cursor cursor = null;
        try {
            // A query error lands in the empty catch, the cursor is closed and control falls
            // through to the retry; a null cursor or an empty result returns 0 at once.
            cursor = queryCursor(ctx, 1, true, opType, 0);
            long latestId;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    latestId = cursor.getLong(0);
                    return latestId;
                }
                return 0L;
            } else {
                return 0L;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        cursor = null;
        try {
            // Retry without the extra selection for the first SIM.
            if (opType == 0
                    && (cursor = queryCursor(ctx, 1, false, opType, 0)) != null
                    && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static synchronized ArrayList<SmsItem> querySmsList(Context ctx, long latest, int opType) {
        ArrayList<SmsItem> results = new ArrayList<SmsItem>();
        Cursor cursor = null;
        try {
            // Fetches up to 20 received messages with _id above latest, in ascending _id order;
            // the columns are body, address and _id, hence indexes 0, 1 and 2.
            cursor = queryCursor(ctx, 0, true, opType, latest);
            while (cursor != null && cursor.moveToNext()) {
                SmsItem item = new SmsItem();
                item.address = cursor.getString(1);
                item.body = cursor.getString(0);
                item.id = cursor.getLong(2);
                results.add(item);
            }
        } catch (Exception e) {
            // Retry without the extra selection for the first SIM.
            if (opType == 0) {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                // Rows from the failed first pass are dropped so the retry does not duplicate
                // them.
                results.clear();
                cursor = queryCursor(ctx, 0, false, opType, latest);
                while (cursor != null && cursor.moveToNext()) {
                    SmsItem item = new SmsItem();
                    item.address = cursor.getString(1);
                    item.body = cursor.getString(0);
                    item.id = cursor.getLong(2);
                    results.add(item);
                }
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) { }
        }
        return results;
    }

    /**
     * Returns null if the array or any element is null, so one missing segment voids the whole
     * message; an empty array gives the empty string.
     */
    public static String joinStrings(String[] strs) {
        if (strs != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strs.length; ++i) {
                if (strs[i] != null) {
                    sb.append(strs[i]);
                } else {
                    return null;
                }
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns {sequence, count} from groups 1 and 2 of the first match, or null when nothing
     * matches.
     */
    private static int[] matchFraction(String smsBody, String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(smsBody);
        int[] frac = null;
        if (matcher.find()) {
            String seqStr = matcher.group(1);
            String countStr = matcher.group(2);
            int sequence = SizeFormatter3.parseNumber(seqStr);
            int count = SizeFormatter3.parseNumber(countStr);
            frac = new int[] { sequence, count };
        }
        return frac;
    }

    public static int[] resolveRatio(Context ctx, String text) {
        // The pair "province,provider" must appear in sms_supported_list; a missing setting or an
        // unlisted pair gives null.
        int province = NetFlowSettings.getInt(ctx, "ac_province", -1);
        int carrier = NetFlowSettings.getInt(ctx, "ac_provider", -1);
        if (province == -1 || carrier == -1) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(province)).append(",").append(String.valueOf(carrier));
        String[] supportedList = ctx.getResources().getStringArray(R.array.sms_supported_list);
        boolean supported = false;
        for (String supportedPair : supportedList) {
            if (supportedPair.equals(builder.toString())) {
                supported = true;
                break;
            }
        }
        if (supported){
            return parseFraction(text);
        }
        return null;
    }

    public static int[] parseFraction(String smsBody) {
        // The leading form allows any number of opening parentheses, none included, before k/n);
        // if it fails, a (k/n) at the very end is tried. Example: "(2/3)text" gives {2,3} and
        // "text(1/2)" gives {1,2}.
        int[] frac = matchFraction(smsBody, "^[\\(]*([0-9]+)\\/([0-9]+)\\)");
        if (frac == null) {
            frac = matchFraction(smsBody, "\\(([0-9]+)\\/([0-9]+)\\)$");
        }
        return frac;
    }

    public static String removeFraction(String smsBody) {
        // Removes every parenthesised k/n anywhere in the body, not only at the ends.
        String regex = "\\([0-9]+/[0-9]+\\)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(smsBody);
        return m.replaceAll("");
    }

    /**
     * The first usable message sets the mode. Without a fraction it is added to removedList and
     * returned whole; with one, its total n sizes the segment array. Later messages need a
     * fraction with the same n, and each is stored at index k-1 without its marker. Example:
     * "(2/2)B" then "(1/2)A" gives "AB". Returns null when address is null, no message matches, or
     * any part is missing.
     */
    public static String assembleSegments(ArrayList<SmsItem> results, String address, boolean exact, ArrayList<SmsItem> removedList) {
        if (address != null) {
            int totalCount = 0;
            String[] segments = null;
            SmsItem tempItem = null;
            for (int i = 0, size = results.size(); i < size; ++i) {
                SmsItem current = results.get(i);
                if (current.body != null) {
                    // With exact set, only messages from the given address count; without it,
                    // every message with a body does.
                    if ((exact && address.equals(current.address)) || !exact) {
                        tempItem = current;
                        String body = tempItem.body;
                        int[] frac = parseFraction(body);
                        if (segments == null) {
                            if (frac == null) {
                                removedList.add(tempItem);
                                return body;
                            } else {
                                totalCount = frac[1];
                                segments = new String[totalCount];
                            }
                        }
                        if (frac == null || totalCount != frac[1]) {
                            continue;
                        }
                        int sequence = frac[0];
                        try {
                            body = removeFraction(body);
                            // A k of 0 or above n throws an out-of-bounds error, which is caught,
                            // so that message is skipped and left out of removedList; a repeated k
                            // overwrites the earlier part.
                            segments[sequence - 1] = body;
                            removedList.add(tempItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            String message = joinStrings(segments);
            return message;
        }
        return null;
    }

    /**
     * type 1 fetches the newest received id and type 0 the next batch after latest. Any other
     * type, or a query without the extra selection that throws, yields null; a failing query
     * with it throws so the caller can retry without it.
     */
    private static Cursor queryCursor(Context ctx, int type, boolean specifySubId, int opType, long latest) {
        String extraSelection = specifySubId ? buildExtraSelection(opType) : "";
        Cursor cursor;
        try {
            if (type == 1) {
                // type = 1 selects received messages, and the limit is carried in the sort order
                // string.
                cursor = ctx.getContentResolver().query(SmsContract.uri,
                        new String[] {"_id"},
                        "type = 1" + extraSelection, null,
                        "_id desc limit 1");
            } else if (type == 0) {
                // latest is built into the selection as text, while the address filter takes 10%
                // as a bound argument.
                cursor = ctx.getContentResolver().query(SmsContract.uri,
                        new String[] {"body", "address", "_id"},
                        "type = 1 and _id > " + latest + extraSelection
                                + " and address like ?",
                        new String[] { "10%"}, "_id asc limit 20");
            } else {
                cursor = null;
            }
        } catch (Exception e) {
            if (specifySubId) {
                throw new RuntimeException(e);
            }
            cursor = null;
        }
        return cursor;
    }

    /**
     * Returns " AND <center> = <body>" when both parts are non-empty, and otherwise the empty
     * string, so callers can append it directly.
     */
    public static String buildExtraSelection(int opType) {
        String smsCenter = SmsFacade.getSmsCenter();
        String smsBody = SmsFacade.getSmsBody(opType);
        return !TextUtils.isEmpty(smsCenter) && !TextUtils.isEmpty(smsBody) ?
                " AND " + smsCenter + " = " + smsBody : "";
    }
}
