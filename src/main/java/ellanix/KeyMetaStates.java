/*
 * Thin static wrappers that pass an int key meta state straight to the matching KeyEvent helpers,
 * with no checks or state of their own.
 */
package ellanix;

import android.view.KeyEvent;

class KeyMetaStates {
    public static int normalizeMetaState(int metaState) {
        return KeyEvent.normalizeMetaState(metaState);
    }

    public static boolean hasModifiers(int metaState, int modifiers) {
        return KeyEvent.metaStateHasModifiers(metaState, modifiers);
    }

    public static boolean hasNoModifiers(int metaState) {
        return KeyEvent.metaStateHasNoModifiers(metaState);
    }
}
