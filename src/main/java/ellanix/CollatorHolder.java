/*
 * Holds one Collator for the default locale, created when the class loads and handed to every
 * NameComparator.
 */
package ellanix;

import java.text.Collator;

public class CollatorHolder {
	private static Collator collator = Collator.getInstance();

	public CollatorHolder() {
	}

	public static Collator getCollator() {
		return collator;
	}
}
