package ellanix;

import java.util.Comparator;

public class CardPriorityComparator implements Comparator {

    final HomeCardManager owner;

    public CardPriorityComparator(HomeCardManager o) {
        owner = o;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCards((Card) o1, (Card) o2);
    }

    public int compareCards(Card c1, Card c2) {
        // Sorts by ascending getScore. Explicit comparison avoids the overflow that subtraction
        // could cause.
        return c1.getScore() > c2.getScore() ? 1 : c1.getScore() < c2.getScore() ? -1 : 0;
    }

}
