package ellanix;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Tells where a Chinese phone number belongs: the city of a fixed-line area code and the carrier
 * of a mobile number, from the public numbering plan. Only the two-digit area codes (the big
 * cities) and the carrier prefixes are known; other places are unknown (null).
 */
public class LocationQuery {

    private static final HashMap AREA_CODES = new HashMap();
    private static final HashMap CARRIERS = new HashMap();

    static {
        String[][] areas = {
                {"010", "Beijing"}, {"020", "Guangdong Guangzhou"}, {"021", "Shanghai"}, {"022", "Tianjin"},
                {"023", "Chongqing"}, {"024", "Liaoning Shenyang"}, {"025", "Jiangsu Nanjing"}, {"027", "Hubei Wuhan"},
                {"028", "Sichuan Chengdu"}, {"029", "Shaanxi Xi'an"}};
        for (int i = 0; i < areas.length; i++) {
            AREA_CODES.put(areas[i][0], areas[i][1]);
        }
        String[] mobile = {"134", "135", "136", "137", "138", "139", "147", "150", "151", "152",
                "157", "158", "159", "172", "178", "182", "183", "184", "187", "188", "198"};
        String[] unicom = {"130", "131", "132", "145", "155", "156", "166", "171", "175", "176",
                "185", "186"};
        String[] telecom = {"133", "149", "153", "173", "177", "180", "181", "189", "191", "199"};
        putAll(mobile, "China Mobile");
        putAll(unicom, "China Unicom");
        putAll(telecom, "China Telecom");
    }

    private static void putAll(String[] prefixes, String carrier) {
        for (int i = 0; i < prefixes.length; i++) {
            CARRIERS.put(prefixes[i], carrier);
        }
    }

    /**
     * The place and carrier of number as one display text, or null when neither is known.
     */
    public String query(String number) {
        return queryNumberInfo(number, true, true, true, false);
    }

    /**
     * The place of a fixed-line area code such as "010", or null when it is unknown. withCity and
     * withOperator are accepted for the callers' sake: an area code names a place only.
     */
    public String lookup(String areaCode, boolean withCity, boolean withOperator) {
        return (String) AREA_CODES.get(areaCode);
    }

    /**
     * The display name of a place returned by lookup: the city when it has one ("Guangdong
     * Guangzhou" gives "Guangzhou"), else the place itself.
     */
    public String getLocationName(String place) {
        if (TextUtils.isEmpty(place)) {
            return place;
        }
        int space = place.lastIndexOf(' ');
        return space >= 0 ? place.substring(space + 1) : place;
    }

    /**
     * The place of number (its area code), with the carrier appended when withOperator is set.
     * withProvince and withCity pick the parts of the place; withShort drops the space between
     * province and city.
     */
    public String queryNumberInfo(String number, boolean withProvince, boolean withCity,
            boolean withOperator, boolean withShort) {
        String digits = normalize(number);
        StringBuilder text = new StringBuilder();
        if (withProvince || withCity) {
            String place = findPlace(digits);
            if (place != null) {
                int space = place.indexOf(' ');
                if (space < 0) {
                    text.append(place);
                } else {
                    if (withProvince) {
                        text.append(place.substring(0, space));
                    }
                    if (withCity) {
                        if (withProvince && !withShort) {
                            text.append(' ');
                        }
                        text.append(place.substring(space + 1));
                    }
                }
            }
        }
        if (withOperator) {
            String carrier = findCarrier(digits);
            if (carrier != null) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(carrier);
            }
        }
        return text.length() > 0 ? text.toString() : null;
    }

    /**
     * The place of number; the carrier is appended when withOperator is set. withCity adds the
     * city to the province.
     */
    public String queryLocation(String number, boolean withCity, boolean withOperator, boolean withShort) {
        return queryNumberInfo(number, true, withCity, withOperator, withShort);
    }

    /**
     * The name of the carrier service line number belongs to (10086, 10010, 10000), or null.
     */
    public String queryPublicName(String number) {
        String digits = normalize(number);
        if ("10086".equals(digits)) {
            return "China Mobile";
        }
        if ("10010".equals(digits)) {
            return "China Unicom";
        }
        if ("10000".equals(digits)) {
            return "China Telecom";
        }
        return null;
    }

    private static String findPlace(String digits) {
        if (digits.length() >= 3 && digits.startsWith("0")) {
            return (String) AREA_CODES.get(digits.substring(0, 3));
        }
        return null;
    }

    private static String findCarrier(String digits) {
        if (digits.length() == 11 && digits.startsWith("1")) {
            return (String) CARRIERS.get(digits.substring(0, 3));
        }
        return null;
    }

    /**
     * Digits only, without a leading +86 or 0086 country code.
     */
    private static String normalize(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        String result = digits.toString();
        if (result.startsWith("0086")) {
            result = result.substring(4);
        } else if (result.startsWith("86") && result.length() == 13) {
            result = result.substring(2);
        }
        return result;
    }
}
