package ellanix;

/**
 * Addresses of the app's servers and the keys of their encrypted payloads. Every address is built
 * on BASE, which comes from the system property BASE_PROPERTY when this class loads (default
 * http://127.0.0.1:8080): tests and the start set the property to the local stand-in server before
 * any app class reads an address. Other address holders build on BASE too.
 */
public class ServerUrls {
    /**
     * Name of the system property holding the base address, for example "http://127.0.0.1:43211".
     */
    public static final String BASE_PROPERTY = "daldato.server.base";

    public static final String BASE = readBase();

    // Shared tools configuration (ICommonToolsConfig a2/a3): main and fallback server.
    public static final String primaryUrl = BASE + "/tools/primary";
    public static final String secondaryUrl = BASE + "/tools/secondary";

    // Server switches (SwitchConfigUpdater), with category and ETag.
    public static final String switchConfigUrl = BASE + "/config/switches";
    public static final String desKey = "local-switch-config-des-key";

    // Quick helper search box keywords.
    public static final String topKeysUrl = BASE + "/search/topkeys";

    // App history: versions of installed apps; callers append "&..." parameters.
    public static final String historyUrl = BASE + "/apps/history?platform=android";

    // App search (Haina) list and detail.
    public static final String HAINA_LIST_URL = BASE + "/apps/haina/list";
    public static final String HAINA_DETAIL_URL = BASE + "/apps/haina/detail";

    // Phone bill information, by province, operator and brand.
    public static final String BILLINFO_QUERY_URL = BASE + "/billinfo/query";
    public static final String BILLINFO_ALT_URL = BASE + "/billinfo/query-alt";
    public static final String DATA_KEY = "local-billinfo-data-des-key";

    // Carrier plan report and recommendation.
    public static final String REPORT_URL = BASE + "/netflow/report";

    // Data plan shop: order, operator of a number, payment, package list.
    public static final String ORDER_URL = BASE + "/shop/order";
    public static final String OPERATOR_URL = BASE + "/shop/operator";
    public static final String PAYMENT_URL = BASE + "/shop/payment";
    public static final String PACKAGE_URL = BASE + "/shop/package";
    public static final String MSG_KEY = "local-shop-message-des-key";

    // Family guard binding and its verification SMS.
    public static final String FAMILY_GUARD_URL = BASE + "/familyguard/service";
    public static final String SMS_SEND_URL = BASE + "/familyguard/sms";
    // Bind form: SMS code request for the cared-for number, and its check.
    public static final String FAMILY_GUARD_REQUEST_CODE = BASE + "/familyguard/code/request";
    public static final String FAMILY_GUARD_VERIFY_CODE = BASE + "/familyguard/code/verify";
    public static final String ENCRYPT_KEY = "local-familyguard-des-key00";

    // Account: user info of the signed-in user.
    public static final String UPLOAD_USER_INFO_URL = BASE + "/account/userinfo/upload";
    public static final String GET_USER_INFO_URL = BASE + "/account/userinfo/get";
    public static final String CRYPT_KEY = "local-account-userinfo-key0";

    // Wi-Fi report.
    public static final String WIFI_REPORT_URL = BASE + "/wifi/report";
    public static final String WIFI_CRYPTO_KEY = "local-wifi-report-des-key00";

    // App self-update check.
    public static final String APP_UPDATE_URL = BASE + "/appupdate/check";

    private static String readBase() {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.trim().length() == 0) {
            base = "http://127.0.0.1:8080";
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }
}
