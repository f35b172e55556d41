/*
 * Holds fixed lookup tables for PhoneLocationUtils.resolveLocation. The three sets of
 * two-character codes decide which positions of the input are read next. The two maps turn the
 * code found there into a province name. The third set has no map because that branch asks
 * LocationQuery instead. vendorArrayIds is indexed by the stored provider value, so its order must
 * match those values.
 */
package ellanix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProvinceTables {
    /**
     * string array ids of brand names, indexed by provider
     */
    public static final int[] vendorArrayIds = new int[]{R.array.usim_vendor_cm, R.array.usim_vendor_cu, R.array.usim_vendor_ct};

    /**
     * 第5-6位号段，省份编码在第9-10位
     */
    public static final Set firstPrefixCodes = new ChinaMobileOperatorCodes();

    /**
     * 第5-6位号段，省份编码在第10-11位
     */
    public static final Set secondPrefixCodes = new ChinaUnicomOperatorCodes();

    /**
     * 第5-6位号段，区号在第11-13位
     */
    public static final Set thirdPrefixCodes = new ChinaTelecomOperatorCodes();

    /**
     * 第9-10位编码对应的省份
     */
    public static final Map firstCodeNames = new ChinaMobileProvinceNames();

    /**
     * 第10-11位编码对应的省份
     */
    public static final Map secondCodeNames = new ChinaUnicomProvinceNames();

    /**
     * ICCID operator codes (digits 5-6) of China Mobile cards, whose province code is digits 9-10.
     */
    private static class ChinaMobileOperatorCodes extends HashSet<String> {
        /**
         * The three code sets share no member, so at most one branch of resolveLocation can match
         * any input, and their order there does not matter.
         */
        public ChinaMobileOperatorCodes() {
            // Members are compared with a two-character substring, so the leading zero is
            // required.
            add("00");
            add("02");
            add("04");
            add("07");
        }
    }

    /**
     * ICCID operator codes (digits 5-6) of China Unicom cards, whose province code is digits 10-11.
     */
    private static class ChinaUnicomOperatorCodes extends HashSet<String> {
        public ChinaUnicomOperatorCodes() {
            add("01");
            add("06");
            add("09");
        }
    }

    /**
     * ICCID operator codes (digits 5-6) of China Telecom cards, whose area code is digits 11-13.
     */
    private static class ChinaTelecomOperatorCodes extends HashSet<String> {
        /**
         * A match here sends resolveLocation to LocationQuery with an area code rather than to a
         * map.
         */
        public ChinaTelecomOperatorCodes() {
            add("03");
            add("11");
        }
    }

    /**
     * China Mobile ICCID province codes (digits 9-10), named as in usim_province_simple_array.
     */
    private static class ChinaMobileProvinceNames extends HashMap<String, String> {
        /**
         * Keys run from 01 to 31 with no gaps. A code outside this range leaves the location null.
         */
        public ChinaMobileProvinceNames() {
            // Values reach AutoCorrectData.findIndex through AcPrefs.getProvince, so editing a
            // spelling changes which index is found.
            put("01", "Beijing");
            put("02", "Tianjin");
            put("03", "Hebei");
            put("04", "Shanxi");
            put("05", "Inner Mongolia");
            put("06", "Liaoning");
            put("07", "Jilin");
            put("08", "Heilongjiang");
            put("09", "Shanghai");
            put("10", "Jiangsu");
            put("11", "Zhejiang");
            put("12", "Anhui");
            put("13", "Fujian");
            put("14", "Jiangxi");
            put("15", "Shandong");
            put("16", "Henan");
            put("17", "Hubei");
            put("18", "Hunan");
            put("19", "Guangdong");
            put("20", "Guangxi");
            put("21", "Hainan");
            put("22", "Sichuan");
            put("23", "Guizhou");
            put("24", "Yunnan");
            put("25", "Tibet");
            put("26", "Shaanxi");
            put("27", "Gansu");
            put("28", "Qinghai");
            put("29", "Ningxia");
            put("30", "Xinjiang");
            put("31", "Chongqing");
        }
    }

    /**
     * China Unicom ICCID province codes (digits 10-11), named as in usim_province_simple_array.
     */
    private static class ChinaUnicomProvinceNames extends HashMap<String, String> {
        /**
         * Keys are not contiguous, so a code missing from this map, such as 12, leaves the
         * location null. The same 31 names appear here as in the China Mobile map.
         */
        public ChinaUnicomProvinceNames() {
            put("10", "Inner Mongolia");
            put("11", "Beijing");
            put("13", "Tianjin");
            put("17", "Shandong");
            put("18", "Hebei");
            put("19", "Shanxi");
            put("30", "Anhui");
            put("31", "Shanghai");
            put("34", "Jiangsu");
            put("36", "Zhejiang");
            put("38", "Fujian");
            put("50", "Hainan");
            put("51", "Guangdong");
            put("59", "Guangxi");
            put("70", "Qinghai");
            put("71", "Hubei");
            put("74", "Hunan");
            put("75", "Jiangxi");
            put("76", "Henan");
            put("79", "Tibet");
            put("81", "Sichuan");
            put("83", "Chongqing");
            put("84", "Shaanxi");
            put("85", "Guizhou");
            put("86", "Yunnan");
            put("87", "Gansu");
            put("88", "Ningxia");
            put("89", "Xinjiang");
            put("90", "Jilin");
            put("91", "Liaoning");
            put("97", "Heilongjiang");
        }
    }
}
