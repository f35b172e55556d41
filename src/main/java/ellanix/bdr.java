package ellanix;

/**
 * Column indexes of a whole row of the black/white list table ("keyword": _id, number, name,
 * type, block_type, date), as BlackWhiteNumber.create reads them.
 */
public class bdr {
    /** _id */
    public static final int b = 0;
    /** number */
    public static final int c = 1;
    /** type: black or white */
    public static final int d = 3;
    /** name, shown as the remark */
    public static final int e = 2;
    /** block_type */
    public static final int f = 4;
}
