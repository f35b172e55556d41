/*
 * Holds a fixed three-entry array of framework attribute ids: name, id and tag.
 */
package ellanix;

class AttrIds {
    public static final int[] ATTRS;
    
    static {
        ATTRS = new int[] {
            android.R.attr.name,
            android.R.attr.id,
            android.R.attr.tag
        };
    }
}
