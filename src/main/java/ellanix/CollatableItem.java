/*
 * Supplies the string that NameComparator sorts items by, using a locale-aware collator.
 */
package ellanix;

public interface CollatableItem {
	String getComparableName();
}
