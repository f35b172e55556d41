/*
 * Orders CollatableItem objects by their comparable names using the shared collator. compare casts
 * its arguments, so objects of any other type throw ClassCastException.
 */
package ellanix;

import java.text.Collator;
import java.util.Comparator;

public class NameComparator implements Comparator {
	private Collator collator = CollatorHolder.getCollator();

	public NameComparator() {
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareNames((CollatableItem)first, (CollatableItem)second);
	}

	public int compareNames(CollatableItem first, CollatableItem second) {
		return this.collator.compare(first.getComparableName(), second.getComparableName());
	}
}
