/*
 * Holds a setting row's title, summary and checked flag; checked starts as false.
 */
package ellanix;

public abstract class BaseSettingItem {
    CharSequence title;
    CharSequence summary;
    boolean checked = false;
}
