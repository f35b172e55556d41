package ellanix;

import android.animation.ArgbEvaluator;

/**
 * Blends two ARGB colours channel by channel, for colour animations.
 */
public class hnp extends ArgbEvaluator {
}
