/*
 * Turns stored preferences and SIM data into names for display and reports. getAvailableNames
 * keeps those brand names of a provider that have an SMS body in the province's AutoCorrectData
 * entry. findNameIndex maps a position in that shorter list back to the full array.
 * describeOperator joins the names picked by AcPrefs values, and resolveLocation reads fixed
 * character positions of a string to pick a province name, which AcPrefs.getProvince then turns
 * into an index.
 */
package ellanix;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhoneLocationUtils {

    /**
     * Names of the vendor's array that have an SMS body, or null if there is no entry.
     */
    public static String[] getAvailableNames(Context context, int provinceIndex, int mVendorIndex) {
        String[] names = null;
        String[] default_names = context.getResources().getStringArray(
                ProvinceTables.vendorArrayIds[mVendorIndex]);
        List availableNames = new ArrayList();
        NetCorrectSmsItem ntSmsItem = null;
        if (provinceIndex != -1)
            ntSmsItem = AutoCorrectData.getEntry(context, provinceIndex);
        if (ntSmsItem != null) {
            for (int j = 0; j < default_names.length; j++) {
                String sms_body = ntSmsItem.getSms(mVendorIndex, j);
                if (!TextUtils.isEmpty(sms_body)) {
                    availableNames.add(default_names[j]);
                }
            }
            names = new String[availableNames.size()];
            for (int i = 0; i < availableNames.size(); i++) {
                names[i] = (String) availableNames.get(i);
            }
        }
        return names;
    }

    /**
     * Maps a position in getAvailableNames to the index in the vendor's full name array.
     */
    public static int findNameIndex(Context context, int provinceIndex, int mVendorIndex, int position) {
        String[] names = getAvailableNames(context, provinceIndex, mVendorIndex);

        // A position of -1, or a null or empty list, is returned unchanged. Otherwise the name at
        // that position is looked up in the full array, and an out-of-range position lands in the
        // catch and gives -1. Example: if only brands 0 and 2 have bodies, position 1 maps to 2.
        if (position != -1 && names != null && names.length > 0) {
            try {
                String name = names[position];
                List<String> default_names = Arrays.asList(context
                        .getResources().getStringArray(
                                ProvinceTables.vendorArrayIds[mVendorIndex]));
                return default_names.indexOf(name);
            } catch (Exception e) {
                return -1;
            }
        }
        return position;
    }

    public static String describeOperator(Context context, boolean detailMode, int index, int slot) {
        int mProvider = AcPrefs.getProvider(context, slot);
        Resources res = context.getResources();
        String[] provinceNames = res.getStringArray(R.array.usim_province_simple_array);
        String[] network_operators = res.getStringArray(R.array.usim_network_operator_array_entried);
        // The stored province and provider are used directly as array indexes, so both must be
        // valid positions in these arrays.
        String msg = provinceNames[AcPrefs.getProvince(context, slot)] + " " + network_operators[mProvider];
        // The brand is left out for provider 2, or when no brand is stored (-1).
        if (mProvider != 2 && AcPrefs.getBrand(context,
                slot) >= 0) {
            String[] brandNames = res.getStringArray(ProvinceTables.vendorArrayIds[mProvider]);
            msg = msg + " " + brandNames[AcPrefs.getBrand(context, slot)];
        }
        if (detailMode) {
            msg = msg + " : " + AcPrefs.getSmsNumber(context, index, slot)
                    + "[" + AcPrefs.getSmsBody(context, index, slot) + "]";
        }
        return msg;
    }

    /**
     * Resolves a province name from a string of at least 20 characters, or null if none is found.
     */
    public static String resolveLocation(Context context, String phoneNumber) {
        String loc = null;

        // The do-while(false) lets each failed check break straight to the single return with loc
        // still null.
        do {
            if (TextUtils.isEmpty(phoneNumber)) {
                break;
            }

            if (phoneNumber.length() < 20) {
                break;
            }

            // Characters 5-6 (indexes 4 and 5) choose the table. The first two sets lead to a
            // two-character code at characters 9-10 or 10-11, and the third to a three-character
            // area code at characters 11-13.
            String code = phoneNumber.substring(4, 6);
            if (ProvinceTables.firstPrefixCodes.contains(code)) {
                code = phoneNumber.substring(8, 10);
                if (ProvinceTables.firstCodeNames.containsKey(code)) {
                    loc = (String) ProvinceTables.firstCodeNames.get(code);
                }
            } else if (ProvinceTables.secondPrefixCodes.contains(code)) {
                code = phoneNumber.substring(9, 11);
                if (ProvinceTables.secondCodeNames.containsKey(code)) {
                    loc = (String) ProvinceTables.secondCodeNames.get(code);
                }
            } else if (ProvinceTables.thirdPrefixCodes.contains(code)) {
                code = phoneNumber.substring(10, 13);
                // The area code gets a leading zero when it lacks one, so 123 becomes 0123 before
                // the LocationQuery lookup.
                if (!code.startsWith("0")) {
                    code = "0" + code;
                }
                LocationQuery query = LabelManager.getInstance().getLocationQuery(context);
                String province = query.lookup(code, false, false);
                if (province != null) {
                    loc = query.getLocationName(province);
                }
            }

        } while (false);

        return loc;
    }
}
