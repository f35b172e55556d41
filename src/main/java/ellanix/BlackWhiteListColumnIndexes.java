package ellanix;

/**
 * Column indexes of a whole row of the black/white list table ("keyword": _id, number, name,
 * type, block_type, date), as BlackWhiteNumber.create reads them.
 */
public class BlackWhiteListColumnIndexes {
    /** _id */
    public static final int ID = 0;
    /** number */
    public static final int NUMBER = 1;
    /** type: black or white */
    public static final int TYPE = 3;
    /** name, shown as the remark */
    public static final int NAME = 2;
    /** block_type */
    public static final int BLOCK_TYPE = 4;
}
