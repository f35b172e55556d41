/*
 * Stores and reads auto-correction settings for each SIM slot through PrefsUtil. Every key passes
 * through ConfigHolder.addSlotSuffix, so each slot keeps its own values. Keys that also take an
 * index append it to the base name before the slot suffix, giving one value per index per slot.
 * Most getters return a marker such as -1, false or an empty string when nothing is stored. When
 * province or provider is unset, their getters try detection instead and return the detected value
 * without writing it back.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

public class AcPrefs {

    /**
     * Storing any value, -1 included, creates the key, and the existence of that key is what
     * isProvinceSet reports.
     */
    public static void setProvince(Context context, int province, int slot) {
        PrefsUtil.putInt(context, ConfigHolder.addSlotSuffix("ac_province", slot), province);
    }

    public static int getProvince(Context context, int slot) {
        // -1 means no stored choice, and the detection below then runs again on every call until
        // setProvince stores a value.
        int province = PrefsUtil.getInt(context, ConfigHolder.addSlotSuffix("ac_province", slot), -1);
        if (-1 == province) {
            // The slot's text from SmsFacade goes to resolveLocation, which returns null for empty
            // or too short input and so leaves province at -1.
            String sms = SmsFacade.getSmsText(context, slot);

            String location = PhoneLocationUtils.resolveLocation(context, sms);
            if (!TextUtils.isEmpty(location)) {
                // AutoCorrectData.findIndex turns the resolved name into a province index, and
                // that index is what gets returned, not the name.
                province = AutoCorrectData.findIndex(context, location);
            }
        }
        return province;
    }

    public static void setProvider(Context context, int provider, int slot) {
        PrefsUtil.putInt(context, ConfigHolder.addSlotSuffix("ac_provider", slot), provider);
    }

    public static int getProvider(Context context, int slot) {
        // Same pattern as getProvince: a stored value wins, otherwise the operator code from
        // NetFlowUtils for the slot is used, and nothing is saved.
        int provider = PrefsUtil.getInt(context, ConfigHolder.addSlotSuffix("ac_provider", slot), -1);
        if (provider == -1) {
            provider = NetFlowUtils.getOperatorCode(context, slot);
            if (provider != -1) {
                // A code of 3 is returned as -1, the same as a failed lookup, so callers only see
                // detected codes other than 3.
                if (provider == 3) {
                    provider = -1;
                }
            }
        }
        return provider;
    }

    public static void setBrand(Context context, int brand, int slot) {
        PrefsUtil.putInt(context, ConfigHolder.addSlotSuffix("ac_brand", slot), brand);
    }

    public static int getBrand(Context context, int slot) {
        // There is no detection fallback here: -1 means no brand is stored, and describeOperator
        // then leaves the brand out.
        return PrefsUtil.getInt(context, ConfigHolder.addSlotSuffix("ac_brand", slot), -1);
    }

    public static boolean isButClicked(Context context, int slot) {
        return PrefsUtil.getBoolean(context, ConfigHolder.addSlotSuffix("ac_but_clicked", slot), false);
    }

    public static void setButClicked(Context context, int slot, boolean clicked) {
        PrefsUtil.putBoolean(context, ConfigHolder.addSlotSuffix("ac_but_clicked", slot), clicked);
    }

    public static boolean isStartAcTask(Context context, int index, int slot) {
        // The task index is appended before the slot suffix, so index 2 reads the slot-suffixed
        // form of start_ac_task2. Each index and slot pair is an independent flag.
        return PrefsUtil.getBoolean(context, ConfigHolder.addSlotSuffix("start_ac_task" + index, slot), false);
    }

    public static void setStartAcTask(Context context, int index, boolean isStart, int slot) {
        PrefsUtil.putBoolean(context, ConfigHolder.addSlotSuffix("start_ac_task" + index, slot), isStart);

    }

    public static void setSmsCodeQuantity(Context context, boolean isReceived, int slot) {
        PrefsUtil.putBoolean(context, ConfigHolder.addSlotSuffix("ac_sms_code_quantity", slot), isReceived);
    }

    public static boolean isSmsCodeQuantity(Context context, int slot) {
        return PrefsUtil.getBoolean(context, ConfigHolder.addSlotSuffix("ac_sms_code_quantity", slot), false);
    }

    public static boolean hasSmsBody(Context context, int index, int slot) {
        // True only when a non-empty body is stored, because getSmsBody returns an empty string
        // for a missing key and so treats missing and empty alike.
        return !TextUtils.isEmpty(getSmsBody(context, index, slot));
    }

    public static void setSmsBody(Context context, String body, int index, int slot) {
        PrefsUtil.putString(context, ConfigHolder.addSlotSuffix("ac_sms_body" + index, slot), body);
    }

    public static String getSmsBody(Context context, int index, int slot) {
        return PrefsUtil.getString(context, ConfigHolder.addSlotSuffix("ac_sms_body" + index, slot), "");
    }

    public static void setSmsNumber(Context context, String number, int index, int slot) {
        PrefsUtil.putString(context, ConfigHolder.addSlotSuffix("ac_sms_number" + index, slot), number);
    }

    public static String getSmsNumber(Context context, int index, int slot) {
        return PrefsUtil.getString(context, ConfigHolder.addSlotSuffix("ac_sms_number" + index, slot), "");
    }

    public static boolean isProvinceSet(Context context, int slot) {
        // Checks only that the key exists, not its value. It is false while getProvince is still
        // returning a detected province, and true after setProvince even if -1 was stored.
        return PrefsUtil.contains(context, ConfigHolder.addSlotSuffix("ac_province", slot));
    }

    public static boolean isEnabled(Context context, int slot) {
        // Defaults to true, so a slot counts as enabled until setEnabled stores false for it.
        return PrefsUtil.getBoolean(context, ConfigHolder.addSlotSuffix("ac_enabled", slot), true);
    }

    public static void setEnabled(Context context, boolean enabled, int slot) {
        PrefsUtil.putBoolean(context, ConfigHolder.addSlotSuffix("ac_enabled", slot), enabled);
    }

    public static boolean isUserSet(Context context, int index, int slot) {
        return PrefsUtil.getBoolean(context, ConfigHolder.addSlotSuffix("ac_user_set" + index, slot), false);
    }

    public static void setUserSet(Context context, boolean userSet, int index, int slot) {
        PrefsUtil.putBoolean(context, ConfigHolder.addSlotSuffix("ac_user_set" + index, slot), userSet);
    }

    public static void setNetCorrectLastNormalTotal(Context context, long total, int slot) {
        PrefsUtil.putLong(context, ConfigHolder.addSlotSuffix("net_correct_last_normal_total", slot), total);
    }

    public static long getNetCorrectLastNormalTotal(Context context, int slot) {
        // -1 marks a total that was never stored, which keeps it apart from a stored 0. The other
        // net-correct getters below use the same marker.
        return PrefsUtil.getLong(context, ConfigHolder.addSlotSuffix("net_correct_last_normal_total", slot), -1L);
    }

    public static void setNetCorrectResultBeyond(Context context, long beyond, int index, int slot) {
        PrefsUtil.putLong(context, ConfigHolder.addSlotSuffix("net_correct_result_beyond" + index, slot), beyond);
    }

    public static long getNetCorrectResultBeyond(Context context, int index, int slot) {
        return PrefsUtil.getLong(context, ConfigHolder.addSlotSuffix("net_correct_result_beyond" + index, slot), -1L);
    }

    public static void setNetCorrectResultNormalTotal(Context context, long total, int index, int slot) {
        PrefsUtil.putLong(context, ConfigHolder.addSlotSuffix("net_correct_result_normal_total" + index, slot), total);
    }

    public static long getNetCorrectResultNormalTotal(Context context, int index, int slot) {
        return PrefsUtil.getLong(context, ConfigHolder.addSlotSuffix("net_correct_result_normal_total" + index, slot), -1L);
    }

    public static void setNetCorrectResultNormalUsed(Context context, long used, int index, int slot) {
        PrefsUtil.putLong(context, ConfigHolder.addSlotSuffix("net_correct_result_normal_used" + index, slot), used);
    }

    public static void setNetCorrectResultNormalLeft(Context context, long left, int index, int slot) {
        PrefsUtil.putLong(context, ConfigHolder.addSlotSuffix("net_correct_result_normal_left" + index, slot), left);
    }

    public static void setNetCorrectResultIdleTotal(Context context, long total, int index, int slot) {
        PrefsUtil.putLong(context, ConfigHolder.addSlotSuffix("net_correct_result_idle_total" + index, slot), total);
    }

    public static long getNetCorrectResultIdleTotal(Context context, int index, int slot) {
        return PrefsUtil.getLong(context, ConfigHolder.addSlotSuffix("net_correct_result_idle_total" + index, slot), -1L);
    }

    public static void setNetCorrectResultIdleUsed(Context context, long used, int index, int slot) {
        PrefsUtil.putLong(context, ConfigHolder.addSlotSuffix("net_correct_result_idle_used" + index, slot), used);
    }

    public static void setNetCorrectResultIdleLeft(Context context, long left, int index, int slot) {
        PrefsUtil.putLong(context, ConfigHolder.addSlotSuffix("net_correct_result_idle_left" + index, slot), left);
    }

    //for shop orders
    public static void setShopOrderCreateStamp(Context context, long stamp, int index, int slot) {
        PrefsUtil.putLong(context, ConfigHolder.addSlotSuffix("shop_order_create_stamp" + index, slot), stamp);
    }

    public static long getShopOrderCreateStamp(Context context, int index, int slot) {
        // Defaults to 0 rather than -1, unlike the other long values here, so a missing stamp
        // reads as time zero.
        return PrefsUtil.getLong(context, ConfigHolder.addSlotSuffix("shop_order_create_stamp" + index, slot), 0L);
    }

    public static int getKeyMonthLimitChangeTime(Context context, int index, int slot) {
        // -1 means no change time has been stored for this index and slot.
        return PrefsUtil.getInt(context, ConfigHolder.addSlotSuffix("key_month_limit_change_time" + index, slot), -1);
    }

    public static void setKeyMonthLimitChangeTime(Context context, int time, int index, int slot) {
        PrefsUtil.putInt(context, ConfigHolder.addSlotSuffix("key_month_limit_change_time" + index, slot), time);
    }

    public static void setAcAlive(Context context, int index, boolean alive, int slot) {
        // The key is built like the task flags: base name, then index, then the slot suffix.
        PrefsUtil.putBoolean(context, ConfigHolder.addSlotSuffix("ac_alive" + index, slot), alive);
    }

}
