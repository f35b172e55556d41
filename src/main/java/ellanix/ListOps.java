package ellanix;

import java.util.Collections;
import java.util.List;

/**
 * Moves entries within a list.
 */
public class ListOps {
    public static void swap(List list, int position1, int position2) {
        Collections.swap(list, position1, position2);
    }

    /**
     * Takes the entry at from out and puts it back at to, shifting the ones between.
     */
    public static void move(List list, int from, int to) {
        list.add(to, list.remove(from));
    }
}
