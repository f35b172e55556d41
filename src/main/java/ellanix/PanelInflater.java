package ellanix;

import android.view.LayoutInflater;

/**
 * Sets a Factory2 on a LayoutInflater.
 */
class PanelInflater {

    static void inflate(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        inflater.setFactory2(factory);
    }

    static void apply(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        inflate(inflater, factory);
    }
}
