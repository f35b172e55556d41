package ellanix;

/**
 * Filters by province and carrier; isValid checks a province alone.
 */
interface NetCorrectFilter {
	
	boolean isAllowed(int province, int carrier);
	
	boolean isValid(int province);
	
}
