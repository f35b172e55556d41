package ellanix;

/**
 * Addresses of the public report API (DxbbReporter), on the app's server base.
 */
public class ApiConstants {
    public static final String REPORT_URL = ServerUrls.BASE + "/dxbb/report";
    /** The same report, answered for a range of records (from/to query parameters). */
    public static final String REPORT_RANGE_URL = ServerUrls.BASE + "/dxbb/report/range";
}
