/*
 * Spacer insert position and the display-slot scan order used by StatusRefreshTask.
 */
package ellanix;

public class HomeLayoutConfig {
    public static int defaultPosition = 1;
    public static final int[] displayOrder = {0, 1, 2, 3, 5, 4};
}
