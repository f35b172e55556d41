/*
 * Two fixed sets of card type codes. Codes 1, 12, 13, 14 and 51 appear in both.
 */
package ellanix;

public class RecommendCardTypes {
    public static final int[] cardTypesPrimary = new int[] {1, 3, 9, 51, 10, 11, 12, 13, 14};

    public static final int[] cardTypesSecondary = new int[] {1, 12, 13, 15, 16, 51, 14};
}
