/*
 * Holds the column list, in fixed order, that BusinessDao.queryAll reads from the business table
 * by index.
 */
package ellanix;

public class BusinessColumns {
    public static final String[] PROJECTION;

    static {
        PROJECTION = new String[]{"_id", "describe", "number", "price", "applydate", "unsubscribedate", "status", "smsfrom", "data"};
    }

    public BusinessColumns() {
        super();
    }
}
