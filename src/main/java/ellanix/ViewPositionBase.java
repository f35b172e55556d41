package ellanix;

import android.view.View;

/**
 * Gives the position of a view.
 */
abstract class ViewPositionBase {
    public abstract int getPosition(View view);
}
